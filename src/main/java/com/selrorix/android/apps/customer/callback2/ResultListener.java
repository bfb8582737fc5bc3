/*
 * Callback for a request's outcome keyed by URL: success carries the parsed response entity,
 * failure an error code string, and onError an EXCEPTIONCODE category with the entity.
 */
package com.selrorix.android.apps.customer.callback2;

import com.selrorix.android.apps.customer.base.entiy.FKResponseBaseEntity;
import com.selrorix.android.apps.customer.common.FKContants;

/**
 * 返回结果监听器
 */
public interface ResultListener {


    public void onSuccess(String url, FKResponseBaseEntity fKResponseBaseEntity);

    public void onFailure(String url, String errcode);

    public void onError(FKContants.EXCEPTIONCODE exceptionCode, String errcode, FKResponseBaseEntity fKResponseBaseEntity);
}
