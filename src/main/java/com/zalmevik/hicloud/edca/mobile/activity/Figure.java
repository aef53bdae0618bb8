/*
 * Plain data holder for a three-level tree: a Figure holds definitions, each definition holds
 * properties, and each property holds its possible values. The classes only store and return what
 * is set, with no checks. Any field is null, or 0 for ints, until its setter runs, and getters
 * hand back the same list objects that were set.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import java.io.Serializable;
import java.util.List;

/**
 * Figure itself does not implement Serializable; only the nested entity classes do.
 */
public class Figure {

    /**
     * Null until setDefinition is called.
     */
    private List<DefinitionEntity> definition;

    public void setDefinition(List<DefinitionEntity> definition) {
        this.definition = definition;
    }

    public List<DefinitionEntity> getDefinition() {
        return definition;
    }

    /**
     * A definition carries a name, a post URL, an int id and its list of properties.
     */
    public static class DefinitionEntity implements Serializable {
        private String name;
        private String postUrl;
        private int id;

        private List<PropertiesEntity> properties;

        public void setName(String name) {
            this.name = name;
        }

        public void setPostUrl(String postUrl) {
            this.postUrl = postUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProperties(List<PropertiesEntity> properties) {
            this.properties = properties;
        }

        public String getName() {
            return name;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public int getId() {
            return id;
        }

        public List<PropertiesEntity> getProperties() {
            return properties;
        }

        /**
         * Each property has a name, an int id and a list of values.
         */
        public static class PropertiesEntity implements Serializable {
            private String property_name;
            private int property_id;
            /**
             * The getter returns this same reference, so changes made to the list through it show
             * up here.
             */
            private List<PropertyValuesEntity> property_values;

            public void setProperty_name(String property_name) {
                this.property_name = property_name;
            }

            public void setProperty_id(int property_id) {
                this.property_id = property_id;
            }

            public void setProperty_values(List<PropertyValuesEntity> property_values) {
                this.property_values = property_values;
            }

            public String getProperty_name() {
                return property_name;
            }

            public int getProperty_id() {
                return property_id;
            }

            public List<PropertyValuesEntity> getProperty_values() {
                return property_values;
            }

            /**
             * One selectable value, with its text, int id and icon URL.
             */
            public static class PropertyValuesEntity implements Serializable {
                private String icon_url;
                private int id;
                private String value;

                public void setIcon_url(String icon_url) {
                    this.icon_url = icon_url;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getIcon_url() {
                    return icon_url;
                }

                public int getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
