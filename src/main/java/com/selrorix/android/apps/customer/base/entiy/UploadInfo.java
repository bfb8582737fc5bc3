/*
 * Plain holder for an upload: a name, a path and the files to send.
 */
package com.selrorix.android.apps.customer.base.entiy;

import java.io.File;
import java.util.List;

/**
 * 文件上传专用信息
 *
 */
public class UploadInfo {
    public String name; //文件名
    public String path; //file路径
    public List<File> files;//待上传文件集合
}
