/*
 * A camera entry with its id, code, remarks and related name; only the related name has a getter.
 */
package com.my.monitor.camera;

public class MCamera {
    public String id;
    public String code;
    public String remarks;
    public String related_name;

    public String getRelated_name() {
        return related_name;
    }
}
