package com.app.ui.getui;

import android.text.TextUtils;

import com.app.net.message.MessageManager;
import com.app.ui.activity.MainActivity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsTeamActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import brirolin.ui.consult.ConsultMePager;

import evnelia.ui.activity.prescription.me.MePreDetailsActivity;

import veltera.ui.activity.order.HealthyOrderDetailsActivity;
import veltera.ui.activity.web.HealthyWebMallActivity;

import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.check.CheckExamineDetailActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.event.IndexArgs;

import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.event.TagEvent;

import modulebase.db.newmsg.NewMsgService;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.event.ConsultEvent;

import dranodor.cache.DocCacheManager;
import dranodor.ui.activity.chat.ChatActivity;
import dranodor.ui.activity.family.team.TeamOrdersDetailsActivity;
import dranodor.ui.activity.nurse.NetNurseMainActivity;
import dranodor.ui.activity.nurse.order.MyServiceActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;
import dranodor.ui.model.select.SelectItem;
import dranodor.ui.model.select.TextItem;

import mroom.ui.activity.order.MRoomOrderDetailActivity;

import mvideo.ui.activity.video.T3RoomPortraitActivity;
import mvideo.ui.event.RoomEventMessage;

/**
 * Payload keys not declared here are skipped during Jackson mapping instead of failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo implements Serializable {

    /**
     * Selects the route in getRefreshClass. Matching is exact and case-sensitive.
     */
    public String type;
    public String alertTitle;
    public String alertBody;
    public String idcard;
    public String idcardtype;
    public String bookHosId;
    public String hosId;
    public String outpatientId;
    public String hosPatid;
    public String followId;
    public String consultId;
    public String consultType;
    public String orderId;
    public String id;
    public String appointmentId;
    public String url;
    public String messageTitle;
    public String userId;
    public String userType;
    public String recipeOrderId;
    public String serveTitle;


    public PushTarget getRefreshClass() {
        // The refresh happens before routing. Any exception is caught and printed, so a failed
        // refresh still lets the reply route be returned.
        if ("CONSULT_REPLY".equals(type)) {//设置最新数据
            try {
                MessageManager.getInstance().refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("CONSULT_REPLY".equals(type)) {
            // A null or unrecognised consultType falls through to the picture-and-text reply.
            if ("VIDEO".equals(consultType)) {
                return getConsultVideoReply();
            } else if ("TEAMPIC".equals(consultType)) {
                return getConsultTeamReply();
            }
            return getConsultReply();
        } else if ("CONSULT_COMPLETE".equals(type)) {
            // Only replies have a TEAMPIC branch. Team consults that complete or are cancelled
            // route to the text variants below.
            if ("VIDEO".equals(consultType)) {
                return getConsultVideoComplete();
            }
            return getConsultComplete();
        } else if ("CONSULT_CANCEL".equals(type)) {
            if ("VIDEO".equals(consultType)) {
                return getConsultVideoCancel();
            }
            return getConsultCancel();
        } else if ("CONSULT_AUTO_CANCEL".equals(type)) {
            if ("VIDEO".equals(consultType)) {
                return getConsultVieoCancelAuot();
            }
            return getConsultCancelAuot();

        } else if ("FOLLOW_MESSAGE".equals(type)) {//获取到消息跳转
            return getChat();
        } else if ("QUEUE_NUM_REMIND".equals(type)) {
            return getQueueRemind();
        } else if ("A2".equals(type) || "A3".equals(type)) {
            return applyPlus();

        }  else if ("CONSULT_VIDEO".equals(type)) {//视频在线咨询推送
            return onInVideo();
        }  else if ("NURSE_ARRANGE_DISTRIBUTIVER".equals(type)) {//护士安排
            return nursePlus();
        } else if ("NURSE_REGISTE_DOC".equals(type)) {//护士上门报到

            return nursePlus();
        } else if ("NURSE_ARRANGE".equals(type)) {
            return nursePlus();
        } else if ("NURSE_CANCEL".equals(type)) {//取消上门服务，护士取消

            return nursePlus();
        } else if ("NURSE_CHANGE_TIME".equals(type)) {//改期护士服务
            return nursePlus();

        } else if ("NURSE_DOC_CANCEL".equals(type)) {// 医生取消服务
            return nursePlus();

        } else if ("RECIPE_SHIPPING".equals(type) || "RECIPE_AUDIT".equals(type) || "RECIPE_DISPENSING".equals(type)) {//处方调配
            return prescriptionPlus();

        } else if ("BOOK_INSPECTION".equals(type)) {//检验报告
            return inspection();

        } else if ("BOOK_CHECK".equals(type)) {//检查报告
            return check();

        } else if ("BOOK_MEDICAL".equals(type)) {//医技报告
            return medical();

        } else if ("ONLINE_OUTPATIENT_REMIND".equals(type)) {//mroom订单
            return getRoomOrderDetails();
        }else if ("SERVE_REFUSE".equals(type)) {//团队
            return getTeamDetails();
        }else if ("SERVE_ARRANGE".equals(type)) {//团队
            return getTeamDetails();
        }else if ("SERVE_CANCEL_BY_PAT".equals(type)) {//团队
            return getTeamDetails();
        }else if ("SERVE_CANCEL_BY_DOC".equals(type)) {//团队
            return getTeamDetails();
        } else if ("SERVE_CHANGE_TIME".equals(type)) {//团队
            return getTeamDetails();
        }  else if ("SERVE_REMIND_TWO_HOURS_BEFORE".equals(type)) {//团队
            return getTeamDetails();
        }  else if ("SERVE_APPLY".equals(type)){//团队
            return getTeamDetails();
        }else if(TextUtils.equals("SHOP_UNPAY_OVERDUE",type)
                ||TextUtils.equals("SHOP_SEND",type)||TextUtils.equals("SHOP_CANCEL",type)
                ||TextUtils.equals("SHOP_UNPAY_REMIND",type)){
            return getWebShopDetails();
        }else if(TextUtils.equals("HEALTHCHECK_UNPAY_REMIND",type)||TextUtils.equals("HEALTHCHECK_REMIND",type)
                ||TextUtils.equals("HEALTHCHECK_UNPAY_OVERDUE",type)||TextUtils.equals("HEALTHCHECK_CANCEL",type)
                ||TextUtils.equals("HEALTHCHECK_MODIFY_TIME",type)){
            return getHealthyDetails();
        } else if ("ADMIN_MESSAGE_NOTICE".equals(type)) {
            // A notice with a non-empty url opens the web page (routeCode -1). A null or empty url
            // opens the main screen (-2).
            if (!TextUtils.isEmpty(url)) {
                return getNotice();
            }
            return getMain();
        }
        // An unmatched or null type returns null. This includes USER_LOGOUT, which isLoginOut
        // reports separately.
        return null;

    }
    /**
     * Route codes set in this class are -2 main, -1 notice, 1 nurse, 2 prescription, 3 reports, 4
     * room, 5 team, 7 shop and 8 health check. Consult, chat, queue, A2/A3 and video-call targets
     * leave the default 0.
     */
    private PushTarget getHealthyDetails() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.routeCode=8;
        pushTarget.targetActivity = HealthyOrderDetailsActivity.class;;
        return pushTarget;
    }
    private PushTarget getWebShopDetails() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.routeCode=7;
        pushTarget.targetActivity = HealthyWebMallActivity.class;;
        return pushTarget;
    }
    private PushTarget getNotice() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.routeCode=-1;
        pushTarget.targetActivity = MBaseWebFlyActivity.class;;
        return pushTarget;
    }
    private PushTarget getMain() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.routeCode=-2;
        pushTarget.targetActivity = MainActivity.class;;
        return pushTarget;
    }


    private PushTarget getTeamDetails() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.routeCode=5;
        pushTarget.targetActivity = TeamOrdersDetailsActivity.class;;
        return pushTarget;
    }

    private PushTarget getRoomOrderDetails() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MRoomOrderDetailActivity.class;
        pushTarget.routeCode = 4;
        return pushTarget;
    }


    /**
     * 获取图文回复
     */
    private PushTarget getConsultReply() {
        // Every consult target carries two events with the same consultId and consultType. The
        // first is addressed to the detail page and the second to ConsultMePager, in that order.
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsActivity.class;


        ConsultEvent consultEvent = new ConsultEvent();
        consultEvent.type = 1;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 1;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    /**
     * 获取视频回复
     */
    private PushTarget getConsultVideoReply() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsVideoActivity.class;

        ConsultEvent consultEvent = new ConsultEvent();
        // Video and team replies use detail eventType 14 and carry alertBody as content. Their
        // list event keeps eventType 1, the same as a text reply.
        consultEvent.type = 14;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsVideoActivity.class);
        consultEvent.content = alertBody;
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 1;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    /**
     * 获取小组回复
     */
    private PushTarget getConsultTeamReply() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsTeamActivity.class;

        ConsultEvent consultEvent = new ConsultEvent();
        consultEvent.type = 14;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsTeamActivity.class);
        consultEvent.content = alertBody;
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 1;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    private PushTarget getConsultComplete() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsActivity.class;


        ConsultEvent consultEvent = new ConsultEvent();
        consultEvent.type = 2;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 2;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    /**
     * 获取视频结束
     */
    private PushTarget getConsultVideoComplete() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsVideoActivity.class;


        ConsultEvent consultEvent = new ConsultEvent();
        // The detail event differs from the text version (13 against 2), but both send list
        // eventType 2.
        consultEvent.type = 13;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsVideoActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 2;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    private PushTarget getConsultCancel() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsActivity.class;

        ConsultEvent consultEvent = new ConsultEvent();
        consultEvent.type = 9;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 9;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    private PushTarget getConsultVideoCancel() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsVideoActivity.class;


        ConsultEvent consultEvent = new ConsultEvent();
        // Detail eventType is 12 while list eventType is 9, the same list code the text cancel
        // sends.
        consultEvent.type = 12;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsVideoActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 9;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    private PushTarget getConsultCancelAuot() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsActivity.class;


        ConsultEvent consultEvent = new ConsultEvent();
        consultEvent.type = 10;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 10;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }

    private PushTarget getConsultVieoCancelAuot() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsVideoActivity.class;


        ConsultEvent consultEvent = new ConsultEvent();
        // Detail eventType is 11 while list eventType is 10, the same list code the text auto
        // cancel sends.
        consultEvent.type = 11;
        consultEvent.consultId = consultId;
        consultEvent.consultType = consultType;
        consultEvent.setTargets(BriroLinDetailsVideoActivity.class);
        pushTarget.actions.add(consultEvent);

        //列表事件
        ConsultEvent consultListEvent = new ConsultEvent();
        consultListEvent.type = 10;
        consultListEvent.consultId = consultId;
        consultListEvent.consultType = consultType;
        consultListEvent.setTargets(ConsultMePager.class);
        pushTarget.actions.add(consultListEvent);
        return pushTarget;
    }


    private PushTarget getChat() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = ChatActivity.class;


        // If the chat for this followId is already open, it gets a SelectItem event and no unread
        // message is counted. Otherwise the unread count rises by 1 and alertBody is cached for
        // that follow.
        if (followId.equals(ChatActivity.currentFollowId)) {
            SelectItem selectItem = new SelectItem();
            selectItem.index = 1;
            selectItem.label = followId;
            selectItem.setTargets(ChatActivity.class);
            pushTarget.actions.add(selectItem);
        } else {
            NewMsgService.addUnReadCount(1);
            DocCacheManager.saveFollow(followId, alertBody);
        }

        return pushTarget;
    }

    private PushTarget getQueueRemind() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = HospitaliPatQueryActivity.class;
        // This overwrites the consultId field as a side effect, so after this call consultId reads
        // "QUEUE_NUM_REMIND" instead of the pushed value.
        consultId="QUEUE_NUM_REMIND";

        IndexArgs indexArgs = new IndexArgs();
        indexArgs.setTargets(HosQueuesActivity.class);
        indexArgs.index = 1;
        pushTarget.actions.add(indexArgs);

        return pushTarget;
    }


    private PushTarget applyPlus() {
        // This runs on every call, before the target is built, so calling getRefreshClass twice
        // for one A2/A3 push counts two outpatient messages.
        NewMsgService.addOutpatientCount(1);

        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MMInePlusDetailActivity.class;

        // Falls back to id when consultId is null or empty, and writes the result back into the
        // consultId field.
        if (TextUtils.isEmpty(consultId))
            consultId = id;
        TagEvent tagEvent = new TagEvent();
        // Pages are named by strings rather than class references, so renaming those activities
        // will not update them here.
        tagEvent.setTargets("MMInePlusDetailActivity", "MMinePlusActivity");
        tagEvent.type = 2;
        tagEvent.value = consultId;
        pushTarget.actions.add(tagEvent);
        return pushTarget;

    }
    private PushTarget onInVideo() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinDetailsVideoActivity.class;
        RoomEventMessage eventMessage = new RoomEventMessage();
        eventMessage.setTargets(T3RoomPortraitActivity.class);
        // roomId carries consultId. No routeCode is set, so it stays 0.
        eventMessage.roomId=consultId;
        pushTarget.actions.add(eventMessage);
        return pushTarget;

    }

    /**
     * Logout is checked apart from routing, since getRefreshClass returns null for USER_LOGOUT.
     */
    public boolean isLoginOut() {
        if ("USER_LOGOUT".equals(type)) {
            return true;
        }
        return false;
    }


    private PushTarget nursePlus() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = NursingOrderDetailsActivity.class;
        pushTarget.routeCode = 1;


        TextItem textItem = new TextItem();
        // The event is addressed to three activities: the order detail page, the nurse main page
        // and the service list.
        textItem.setTargets(NursingOrderDetailsActivity.class,
                NetNurseMainActivity.class,
                MyServiceActivity.class);
        // All six nurse types share this target and routeCode 1, so hint carries the raw type to
        // tell them apart.
        textItem.hint = type;
        pushTarget.actions.add(textItem);
        return pushTarget;

    }


    private PushTarget prescriptionPlus() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MePreDetailsActivity.class;
        pushTarget.routeCode = 2;
        return pushTarget;
    }


    private PushTarget check() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = CheckExamineDetailActivity.class;
        // Check, inspection and medical reports all use routeCode 3, and only targetActivity tells
        // them apart.
        pushTarget.routeCode = 3;
        return pushTarget;
    }

    private PushTarget inspection() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = CheckVerifyDetailActivity.class;
        pushTarget.routeCode = 3;
        return pushTarget;
    }

    private PushTarget medical() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MedicalDetailsActivity.class;
        pushTarget.routeCode = 3;
        return pushTarget;
    }
}
