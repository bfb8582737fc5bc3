/*
 * Latest version info parsed from the server, plus the installed version set locally. isNewer
 * compares the two with compareVersions, which compares dotted numeric parts from left to right,
 * and hasOption tests for an option letter.
 */
package com.selrorix.android.platform;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务端返回的最新版本信息
 */
public class UpdateInfo {

    /**
     * 没有更新信息
     */
    public static final UpdateInfo EMPTY = new UpdateInfo();

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "url")
    public String url;

    /**
     * 选项字母：F 强制更新，D 安装后清理外部文件，C 清理内部文件
     */
    @JSONField(name = "options")
    public String options;

    /**
     * 强制更新只对不低于该版本的安装生效
     */
    @JSONField(name = "baseline")
    public String baseline;

    /**
     * 安装包大小，MB
     */
    @JSONField(name = "patch_size")
    public float patchSize;

    /**
     * 已安装的版本，不来自服务端
     */
    @JSONField(serialize = false, deserialize = false)
    public String currentVersion;

    @JSONField(serialize = false, deserialize = false)
    public boolean forced;

    public final boolean isNewer() {
        // An empty or missing server version is never newer; a null installed version compares as
        // 0, so any version above 0 counts as newer.
        return !TextUtils.isEmpty(version) && compareVersions(currentVersion, version) < 0;
    }

    public final boolean hasOption(String option) {
        // A plain substring test, so "FD" holds both F and D.
        return options != null && options.contains(option);
    }

    /**
     * 按点分的数字逐段比较；a 低于 b 时为负
     */
    public static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        // Missing parts count as 0, so "2" equals "2.0", and "1.10" beats "1.9" because 10 > 9.
        int n = Math.max(left.length, right.length);
        for (int i = 0; i < n; i++) {
            int l = i < left.length ? parse(left[i]) : 0;
            int r = i < right.length ? parse(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        StringBuilder digits = new StringBuilder();
        // Only leading digits count: "3b" reads 3, while "rc1" and an empty part read 0; a run
        // beyond int range throws NumberFormatException.
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }
}
