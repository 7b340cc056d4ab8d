/*
 * Holds a parsed response as data with two lists of the same Embassy shape, each a continent with
 * its id and name entries. The fields have no setters, so only reflective binding fills them, and
 * anything the response omits stays null.
 */
package com.bribevan.qiaob.entity;

import java.util.List;

/**
 * Directory of embassies and consulates general, grouped by continent.
 */
public class EmbassyBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Embassy> embassy;
        /**
         * Same element type as embassy, so both lists are grouped by continent in the same way.
         */
        private List<Embassy> consulateGeneral;
        private String url;

        public List<Embassy> getConsulateGeneral() {
            return consulateGeneral;
        }

        public List<Embassy> getEmbassy() {
            return embassy;
        }

        public String getUrl() {
            return url;
        }

        public static class Embassy {
            private String continent;
            private List<Content> content;

            public List<Content> getContent() {
                return content;
            }

            public String getContinent() {
                return continent;
            }

            public static class Content {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
