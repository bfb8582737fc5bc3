package com.selrorix.android.apps.customer.homeactivity.bean;

//首页的实体类
public class HomebeanB {
}
