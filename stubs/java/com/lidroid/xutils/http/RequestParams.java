// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters in the order they were added: strings, and files that make a POST
 * multipart/form-data.
 */
public class RequestParams {

    final List<Param> params = new ArrayList<Param>();

    public void addBodyParameter(String name, String value) {
        params.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        params.add(new Param(name, null, file));
    }

    boolean hasFile() {
        for (Param param : params) {
            if (param.file != null) {
                return true;
            }
        }
        return false;
    }

    static final class Param {
        final String name;
        final String value;
        final File file;

        Param(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
