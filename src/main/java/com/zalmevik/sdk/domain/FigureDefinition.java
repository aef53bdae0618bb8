/*
 * Three-level data tree. Each DefinitionEntity has a name, an int id, four image links and a list
 * of PropertiesEntity. Each PropertiesEntity has a name, an id and a list of PropertyValuesEntity,
 * which hold a value, an id and two icon links. Every member only stores or returns a field, and
 * nothing here builds, sorts or checks the tree. The nested classes are static and Serializable,
 * so each can be created and serialized without an enclosing instance.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class FigureDefinition {

    /**
     * Null until setDefinition is called, and the getter returns this same list, so callers must
     * handle null and know that changes to the returned list show up here.
     */
    private List<DefinitionEntity> definition;

    public void setDefinition(List<DefinitionEntity> definition) {
        this.definition = definition;
    }

    public List<DefinitionEntity> getDefinition() {
        return definition;
    }

    /**
     * Serializing one entity also writes its properties list and every element in it. This works
     * because the nested entity classes are Serializable, provided the list implementation is
     * serializable too.
     */
    public static class DefinitionEntity  implements Serializable {
        private int id;
        private String name;
        private String postUrl;
        private String propUrl;
        /**
         * selectUrl and unSelectUrl are separate links, and nothing here chooses between them.
         */
        private String selectUrl;
        private String unSelectUrl;
        private List<PropertiesEntity> properties;

        public void setName(String name) {
            this.name = name;
        }

        public void setPostUrl(String postUrl) {
            this.postUrl = postUrl;
        }

        public void setPropUrl(String propUrl) {
            this.propUrl = propUrl;
        }

        public void setSelectUrl(String selectUrl) {
            this.selectUrl = selectUrl;
        }

        public void setUnSelectUrl(String unSelectUrl) {
            this.unSelectUrl = unSelectUrl;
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

        public String getPropUrl() {
            return propUrl;
        }

        public String getSelectUrl() {
            return selectUrl;
        }

        public String getUnSelectUrl() {
            return unSelectUrl;
        }

        public int getId() {
            return id;
        }

        public List<PropertiesEntity> getProperties() {
            return properties;
        }

        public static class PropertiesEntity  implements Serializable {
            private int property_id;
            private String property_name;
            /**
             * Values are kept in list order as given, and there is no lookup by id here.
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

            public static class PropertyValuesEntity  implements Serializable {
                /**
                 * No fallback is applied between icon_url and mobile_icon_url, unlike
                 * CategoryInfo.DataEntity.getIconUrl, so each getter returns its own field.
                 */
                private String icon_url;
                private String mobile_icon_url;
                private int id;
                private String value;

                public void setIcon_url(String icon_url) {
                    this.icon_url = icon_url;
                }

                public void setMobile_icon_url(String mobile_icon_url) {
                    this.mobile_icon_url = mobile_icon_url;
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

                public String getMobile_icon_url() {
                    return mobile_icon_url;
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
