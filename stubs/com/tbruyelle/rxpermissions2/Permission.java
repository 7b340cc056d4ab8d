// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2), which no registry here serves:
// one permission and whether the platform granted it.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
