/*
 * Settings an application supplies, such as its build type; ConfigHolder hands them out.
 */
package com.selrorix.android.platform;

/**
 * 应用的参数配置
 */
public interface Configurations {

    /**
     * 更新检查的 Basic 授权用户和密码
     */
    String authUser = "selrorix";
    String authPassword = "selrorix";

    /**
     * 构建类型
     * @return build type
     */
    String getBuildType();
}
