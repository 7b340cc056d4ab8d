/*
 * Models a three-level tree of names using public fields and no accessors.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class NodeData {
    public String name;
    public List<SecondLevel> secondLevel;

    public static class SecondLevel {
        public String name;
        public String[] thirdLevel;
    }
}
