/*
 * Carries the form's option lists in one payload; the class and its nested types are Serializable,
 * so the whole set can travel as an Intent or Bundle extra. Areas form a tree through children,
 * while devices and abilities are flat code and name pairs.
 */
package com.bribevan.huaren.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Choices of the Global Shoot verification form: areas of China (province, then city), devices
 * and abilities.
 */
public class AuthOptionsEntity implements Serializable {
    private List<ChinaAreasDTO> chinaAreas;
    private List<PhotoDevicesDTO> photoDevices;
    private List<PhotoAbilitiesDTO> photoAbilities;

    public List<ChinaAreasDTO> getChinaAreas() {
        return chinaAreas;
    }

    public List<PhotoAbilitiesDTO> getPhotoAbilities() {
        return photoAbilities;
    }

    public List<PhotoDevicesDTO> getPhotoDevices() {
        return photoDevices;
    }

    public static class ChinaAreasDTO implements Serializable {
        private String label;
        private String value;
        /**
         * Each child has the same type, so a province lists its cities here. Nothing gives this a
         * default, so a level without children may hold null.
         */
        private List<ChinaAreasDTO> children;

        public List<ChinaAreasDTO> getChildren() {
            return children;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        /** The picker shows an item by its text. */
        @Override
        public String toString() {
            // Returns null when label is missing, which the picker then shows as its own text for
            // null.
            return label;
        }
    }

    public static class PhotoDevicesDTO implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    public static class PhotoAbilitiesDTO implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
