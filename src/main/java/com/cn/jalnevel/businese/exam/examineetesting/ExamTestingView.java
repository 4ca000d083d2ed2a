/*
 * Callbacks through which ExamTestingPresenter shows results on the exam testing screen: a flight
 * record, a named site outline, a UAV track and short user messages.
 */
package com.cn.jalnevel.businese.exam.examineetesting;

import com.cn.jalnevel.base.mvp.MvpView;
import com.cn.jalnevel.entity.RecordEntity;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;

import java.util.List;

public interface ExamTestingView extends MvpView<ExamTestingPresenter> {
    /**
     * 显示记录详情
     *
     * @param recordEntity 记录实体
     */
    void showRecord(RecordEntity recordEntity);

    /**
     * 显示场地位置
     *
     * @param name 场地名称
     * @param list 场地坐标
     */
    void showLocation(String name, List<LatLng> list);

    /**
     * Receives one position per track frame, in frame order.
     */
    void showUavPositions(List<Position> positions);

    void showMessage(String message);
}
