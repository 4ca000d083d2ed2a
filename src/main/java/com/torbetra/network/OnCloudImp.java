/*
 * Callbacks for cloud replies: the login result, project creation, and searches that return
 * project lists, project file lists or a Files object.
 */
package com.torbetra.network;

import com.torbetra.cloud.data.CloudUser;
import com.torbetra.cloud.data.FarmProjInfo;
import com.torbetra.cloud.data.FileInfo;
import com.torbetra.cloud.data.Files;

import java.util.List;

/**
 * 云中心命令的应答
 */
public interface OnCloudImp {
    /**
     * @param user 登录失败时为null
     */
    void onLogin(CloudUser user);

    /**
     * @param tag 200成功，其他为失败码
     */
    void onAddFarmProj(int tag, FarmProjInfo info);

    void onSearchFarmProjInfo(List<FarmProjInfo> list);

    void onSearchFarmProjFileInfo(List<FileInfo> list);

    void onSearchFiles(Files files);
}
