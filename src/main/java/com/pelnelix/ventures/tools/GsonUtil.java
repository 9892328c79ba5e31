package com.pelnelix.ventures.tools;

import com.google.gson.Gson;

/**
 * The one Gson that the library parses and writes its payloads with.
 */
public class GsonUtil {

    public static Gson gson = new Gson();

    private GsonUtil() {}
}
