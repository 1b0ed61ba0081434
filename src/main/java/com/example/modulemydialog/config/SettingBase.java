package com.example.modulemydialog.config;

import java.util.HashMap;

/**
 * The settings of one dialog, read from a script call into a params map.
 */
public interface SettingBase {

    HashMap getParams();
}
