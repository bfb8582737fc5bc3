/*
 * Holds app constants: a list limit, storage directories, the text encoding, a temp image name,
 * and the exception categories passed to ResultListener.onError.
 */
package com.selrorix.android.apps.customer.common;

import com.selrorix.android.apps.customer.util.StorageDirs;

public class FKContants {

    public static final int LIMIT = 100;

    /**
     * Resolved once, at class load, from StorageDirs. IMAGE_DIR builds on it, while CACHE_DIR
     * stands alone.
     */
    public static final String BASE_DIR = StorageDirs.getRootPath() + "/" + ("founder") + "/";

    public static final String CACHE_DIR = "/selrorix/cache";

    public static final String IMAGE_DIR = BASE_DIR + "selrorix/image/";

    public static final String ENCODING = "utf-8";

    public static enum EXCEPTIONCODE{
        NO_NETWORK,
        DATA_FORMAT_FAILD,
    }

    public static final String TEMP_IMAGE_NAME = "ns_temp.jpg";


}
