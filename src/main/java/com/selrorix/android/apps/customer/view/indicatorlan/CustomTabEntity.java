/*
 * Supplies what CommonTabLayout shows for one tab: its title and two icon resource ids.
 */
package com.selrorix.android.apps.customer.view.indicatorlan;

/**
 * CommonTabLayout 的一个标签: 标题和选中/未选中图标(0 表示没有图标)
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
