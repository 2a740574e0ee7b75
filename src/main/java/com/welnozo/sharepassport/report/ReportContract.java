/*
 * Bundles the report screen's view, model and presenter. The model wraps the report types in
 * ApiBody, but the view takes a bare List of AccuseType. A presenter must therefore take the list
 * out of the response body before passing it to the view. Submitting a report takes a target id,
 * an int type and a text, in the same order at presenter and model.
 */
package com.welnozo.sharepassport.report;

import com.welnozo.sharepassport.entity.article.AccuseType;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * desc：举报契约类
 */

public interface ReportContract {

    /**
     * onReportSubmitted takes no arguments, so the view gets no result body or error through it.
     */
    interface ReportView extends BaseView {

        /**
         * 显示举报类型
         *
         * @param accuseTypes
         */
        void showReportTypes(List<AccuseType> accuseTypes);

        /**
         * 举报提交完毕
         */
        void onReportSubmitted();
    }

    /**
     * submitReport has the same three parameters, in the same order, as ReportModel.submitReport.
     */
    abstract class ReportPresenter extends BasePresenter<ReportView, ReportModel> {

        /**
         * 加载举报类型
         */
        public abstract void loadReportTypes();

        /**
         * 提交举报
         *
         * @param targetId  举报目标Id
         * @param type      类型
         * @param rmkConten 举报内容
         */
        public abstract void submitReport(final String targetId, final int type, final String rmkConten);

    }

    /**
     * Both calls return Observables; submitReport's ApiBody has no type argument.
     */
    interface ReportModel extends BaseModel {
        /**
         * 查询举报类型
         *
         * @return
         */
        Observable<ApiBody<List<AccuseType>>> queryReportTypes();

        /**
         * 提交举报
         *
         * @param targetId
         * @param type
         * @param rmkContent
         * @return
         */
        Observable<ApiBody> submitReport(String targetId, int type, String rmkContent);
    }
}
