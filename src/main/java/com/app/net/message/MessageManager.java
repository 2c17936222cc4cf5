package com.app.net.message;

import com.base.net.listener.RequestListener;

import dranodor.net.manager.doc.DocHomeInfo;
import dranodor.net.res.home.DocHomeRes;
import modulebase.data.MsgNew;
import modulebase.db.newmsg.NewMsgService;

/**
 * APP的未读消息数：取首页数据中的未读数，交给NewMsgService（角标随之刷新）
 */
public class MessageManager implements RequestListener {
    private static MessageManager instance;
    private DocHomeInfo homeInfo;

    private MessageManager() {
        homeInfo = new DocHomeInfo(this);
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void request() {
        homeInfo.request();
    }

    /**
     * 收到新回复时重新取数量
     */
    public void refresh() {
        request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what != 300 || obj == null) {
            return;
        }
        DocHomeRes homeRes = (DocHomeRes) obj;
        MsgNew res = new MsgNew();
        res.countUnReadMessage = homeRes.countUnReadMessage;
        res.noReadCConsultMessage = homeRes.noReadCConsultMessage;
        res.noReadOutpatientMessage = homeRes.noReadOutpatientMessage;
        res.countMessageBox = homeRes.countMessageBox;
        NewMsgService.updateCounts(res);
    }

    @Override
    public void onBackProgress(int what, String msg, String other, long total, long current) {
    }
}
