/*
 * Stands in for the app's backend: the Notify module (unread counts per kind, lists that mark what
 * they show as read, single-user notices), Service (feedback), Setting and Report.
 */
package net.zenvalix.backend;

import net.zenvalix.backend.CoilServer.Access;
import net.zenvalix.backend.CoilServer.Code;
import net.zenvalix.backend.CoilServer.Fail;
import net.zenvalix.backend.CoilServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static net.zenvalix.backend.CoilServer.content;
import static net.zenvalix.backend.CoilServer.ok;

class NotifyApi {
    private final Store store;

    NotifyApi(CoilServer server) {
        store = server.store;
        server.on("Notify/Dashboard", Access.USER, r -> {
            int me = r.me().id;
            return ok("PostCount", store.unread(me, 1), "MessageCount", store.unread(me, 2),
                    "AnnounceCount", store.unread(me, 3), "EmotionCount", store.unread(me, 4),
                    "FeedbackCount", store.unread(me, 5));
        });
        server.on("Notify/List", Access.USER, r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            List<Store.Notify> all = store.notifiesFor(r.me().id, r.i("Type"));
            for (Store.Notify n : Store.page(all, n -> n.id, r.i("LastNotifyId"), Store.PAGE)) {
                store.markRead(r.me().id, n);
                list.add(store.notifyView(n));
            }
            return ok("List", list);
        });
        server.on("Notify/ToSingleUserNotifyDetail", Access.USER, r -> {
            Store.Notify n = notify(r, r.i("Id"));
            if (n == null || n.type != 9) {
                throw new Fail(Code.Coil_Common_DataNotFound);
            }
            store.markRead(r.me().id, n);
            return ok("Title", n.title, "Content", n.content, "PushTime", Store.date(n.created), "AdminName", "Coil");
        });
        server.on("Service/Feedback", Access.USER, r -> {
            Store.Feedback f = new Store.Feedback();
            f.id = ++store.noteSeq;
            f.userId = r.me().id;
            f.parentId = r.i("ParentId");
            f.questionType = r.i("QuestionType");
            f.content = content(r.s("Content"));
            store.feedbacks.put(f.id, f);
            CoilServer.log("feedback " + f.id + " from user " + f.userId + ": " + f.content);
            return ok();
        });
        server.on("Service/Detail", Access.USER, this::feedbackDetail);
        server.on("Setting/Detail", Access.USER, r -> ok("IsPushEnabled", r.me().push, "IsNewsEnabled", true));
        server.on("Setting/SwitchPush", Access.USER, r -> {
            r.me().push = r.b("IsEnabled");
            return ok();
        });
        server.on("Report/Post", Access.USER, r -> {
            store.postOrFail(r.i("PostId"));
            return report(r, "post:" + r.i("PostId"));
        });
        server.on("Report/Message", Access.USER, r -> {
            Store.Msg msg = store.msgs.get(r.i("MessageId"));
            if (msg == null || msg.removed) {
                throw new Fail(Code.Coil_Common_DataNotFound);
            }
            return report(r, "message:" + r.i("MessageId"));
        });
    }

    private Store.Notify notify(Req r, int id) {
        for (Store.Notify n : store.notifies) {
            if (n.id == id && (n.toUser == r.me().id || n.toUser == 0)) {
                return n;
            }
        }
        return null;
    }

    private Map<String, Object> report(Req r, String what) {
        int type = r.i("ReportType");
        if (type < 1 || type > 4) {
            throw new Fail(Code.ParamInvalid);
        }
        if (store.reports.add(r.me().id + ":" + what + ":" + type)) {
            CoilServer.log("report of " + what + " by user " + r.me().id + ", type " + type);
        }
        return ok();
    }

    /** The id is the feedback's own or that of the notification telling its reply. */
    private Map<String, Object> feedbackDetail(Req r) {
        Store.Notify n = notify(r, r.i("FeedbackId"));
        Store.Feedback f = store.feedbacks.get(n != null && n.type == 8 ? n.feedbackId : r.i("FeedbackId"));
        if (f == null || f.userId != r.me().id) {
            throw new Fail(Code.Coil_Common_DataNotFound);
        }
        if (n != null) {
            store.markRead(r.me().id, n);
        }
        return ok("Id", f.id, "ParentId", f.parentId, "QuestionType", f.questionType,
                "ReplyContent", f.reply == null ? "" : f.reply, "ReplyTime", Store.date(f.replyTime), "ReplyUser", "Coil");
    }
}
