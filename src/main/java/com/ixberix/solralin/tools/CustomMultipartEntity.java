package com.ixberix.solralin.tools;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart body for uploads (MyHttpAPI.uploadFile)
 */
public class CustomMultipartEntity extends MultipartEntity {
}
