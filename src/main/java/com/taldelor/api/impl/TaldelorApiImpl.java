/*
 * Client-side facade that turns API calls into socket requests through a Session, or into HTTP
 * commands on an AbsHttpQueue, and delivers results to listener lists on an AbsHandler. Room,
 * message and voice-control requests go through the session; group, user, history, report and
 * download work goes through command classes whose notifiers read this object's appKey, username
 * and listener lists. The object also listens to itself. It drives one voice talk at a time: for a
 * person the audio is buffered into a voice message, and for a room it is streamed live after a
 * mic request succeeds. After login it runs device registration once per app key and user pair,
 * keeping a flag in shared preferences.
 */
package com.taldelor.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import com.taldelor.api.TaldelorAPI;
import com.taldelor.api.TaldelorChatListener;
import com.taldelor.api.TaldelorGroupListener;
import com.taldelor.api.TaldelorLoginListener;
import com.taldelor.api.TaldelorProgressListener;
import com.taldelor.api.TaldelorRoomListener;
import com.taldelor.api.TaldelorStreamPlayListener;
import com.taldelor.api.TaldelorUserListener;
import com.taldelor.api.absl.AbsBundle;
import com.taldelor.api.absl.AbsContext;
import com.taldelor.api.absl.AbsHandler;
import com.taldelor.api.absl.AbsHttpQueue;
import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.bean.TaldelorImageMessage;
import com.taldelor.api.bean.TaldelorMessage;
import com.taldelor.api.bean.TaldelorRichTextMessage;
import com.taldelor.api.bean.TaldelorRoom;
import com.taldelor.api.bean.TaldelorTargetType;
import com.taldelor.api.bean.TaldelorTargetable;
import com.taldelor.api.bean.TaldelorTextMessage;
import com.taldelor.api.bean.TaldelorUser;
import com.taldelor.api.bean.TaldelorVoiceMessage;
import com.taldelor.api.media.WhineMode;
import com.taldelor.api.media.StreamPlayer;
import com.taldelor.api.media.AudioControl;
import com.taldelor.api.media.StreamPlayCallback;
import com.taldelor.api.media.VoiceSession;
import com.taldelor.api.media.VoiceSessionCallback;
import com.taldelor.api.net.TaldelorRequestFuture;
import com.taldelor.api.net.CommandCode;
import com.taldelor.api.net.Session;
import com.taldelor.api.net.message.EntType;
import com.taldelor.api.net.message.GroupInviteMessage;
import com.taldelor.api.net.message.MessageType;
import com.taldelor.api.net.command.ClientInfoCommand;
import com.taldelor.api.net.command.DownloadCommand;
import com.taldelor.api.net.request.EnterRoomRequest;
import com.taldelor.api.net.request.LeaveRoomRequest;
import com.taldelor.api.net.request.RoomUserListRequest;
import com.taldelor.api.net.request.SendGroupMsgRequest;
import com.taldelor.api.net.request.SendRoomMsgRequest;
import com.taldelor.api.net.request.VoiceBeginRequest;
import com.taldelor.api.net.request.VoiceEndRequest;
import com.taldelor.api.net.request.SendShortMsgRequest;
import com.taldelor.api.net.request.SendVoiceRequest;
import com.taldelor.api.utils.Log;
import com.taldelor.api.utils.StringUtil;
import com.taldelor.api.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaldelorApiImpl implements TaldelorAPI, TaldelorGroupListener, TaldelorLoginListener, TaldelorRoomListener, VoiceCallback, StreamPlayCallback, VoiceSessionCallback
{
	/**
	 * Socket session built in the constructor from the same listener lists and room table held
	 * here; enter, leave, message and voice requests all go through it.
	 */
	private Session session;
	private AbsBundle bundle;
	private AbsHttpQueue httpQueue;
    /**
     * appKey and username are read directly by the notifier classes in this package as the first
     * two callback arguments.
     */
    String appKey;
    String username;
    private AbsContext context;
	/**
	 * Set under this object's monitor by onLogin and cleared by RegisterTask on the handler, so at
	 * most one registration thread is started at a time.
	 */
	boolean registering = false;
    /**
     * Rooms keyed by their Long id, shared with SessionImpl; getUserState copies it while holding
     * the table's own lock.
     */
    private Hashtable<Long, SessionImpl.RoomEntry> enteredRooms = new Hashtable<Long, SessionImpl.RoomEntry>();
    /**
     * Listener callbacks from this class and from every notifier are posted through this handler,
     * not run on the caller's thread.
     */
    AbsHandler handler;
    /**
     * Running byte total for the current room talk: reset when a talk starts, increased per voice
     * chunk, and logged when the talk ends.
     */
    private long trafficBytes = 0;
    /**
     * True from a successful startTalkTo until finishTalk, onVoiceStop or a refused mic request;
     * while it is true, startTalkTo refuses a second talk.
     */
    private boolean talking = false;
    /**
     * Chatroom flag of the latest talk; it decides whether voice data is sent live to a room or
     * collected into a voice message.
     */
    private boolean roomTalk = false;
    /**
     * Used only as an argument to ClientInfoCommand.send after a successful login.
     */
    private AbsHandler initHandler;
    /**
     * Receives playback events for the most recent startPlayStream; each callback checks it for
     * null first.
     */
    private TaldelorStreamPlayListener streamPlayListener;
    
    /**
     * Each listener list is guarded by its own monitor in the add and remove methods below.
     */
    private ArrayList<TaldelorLoginListener> loginListeners = new ArrayList<TaldelorLoginListener>();
	ArrayList<TaldelorRoomListener> roomListeners = new ArrayList<TaldelorRoomListener>();
	ArrayList<TaldelorChatListener> chatListeners = new ArrayList<TaldelorChatListener>();
	ArrayList<TaldelorGroupListener> groupListeners = new ArrayList<TaldelorGroupListener>();
	ArrayList<TaldelorUserListener> userListeners = new ArrayList<TaldelorUserListener>();

    /**
     * Voice callbacks handed to SessionImpl; the constructor puts this object in first.
     */
    private ArrayList<VoiceCallback> talkCallbacks = new ArrayList<VoiceCallback>();

    /**
     * The stream type must be an integer string under "taldelor.app.streamType"; otherwise
     * Integer.parseInt throws and construction fails.
     */
    public TaldelorApiImpl(AbsContext context, String appKey, String username, AbsBundle bundle, AbsHandler handler, AbsHttpQueue httpQueue, AbsHandler initHandler) {
        // This object adds itself before the lists are passed to SessionImpl, so it gets room and
        // login events through the same lists as outside listeners.
        talkCallbacks.add(this);
        addRoomListener(this);
        addLoginListener(this);

        this.context = context;
		this.bundle = bundle;
        this.httpQueue = httpQueue;
        this.session = new SessionImpl(context, this, bundle, enteredRooms, loginListeners, roomListeners, chatListeners, userListeners, talkCallbacks, groupListeners, httpQueue, handler);
		this.appKey = appKey;
		this.username = username;
        this.handler = handler;
        this.initHandler = initHandler;

        // 设置语音类型
        int streamType = Integer.parseInt(bundle.getString("taldelor.app.streamType"));
        VoiceSession.getInstance().setStreamType(streamType);
	}

	private String prefsKey() {
		return appKey + username;
	}

	/**
	 * Copies the list while holding its lock, so callers iterate a private copy; a listener that
	 * adds or removes chat listeners during delivery does not disturb the loop.
	 */
	ArrayList<TaldelorChatListener> snapshotChatListeners() {
		synchronized (chatListeners) {
			return new ArrayList<TaldelorChatListener>(chatListeners);
		}
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getAppKey() {
		return appKey;
	}

	@Override
	public void logout()
	{
		this.session.logout();
	}


	@Override
	public boolean isOnline() {
		return session.isOnline();
	}

	/**
	 * Answers two keys. "taldelor_entered_rooms" gives a new list of the entered rooms, built under
	 * the table's lock so it is one consistent snapshot. "taldelor_self_userid" gives the session's
	 * user id. Any other key gives null.
	 */
	@Override
	public Object getUserState(String key) {
        if("taldelor_entered_rooms".equals(key)) {
			synchronized (enteredRooms) {
                Enumeration<SessionImpl.RoomEntry> rooms = enteredRooms.elements();
				List<TaldelorRoom> result = new ArrayList<TaldelorRoom>();
				while(rooms.hasMoreElements()) {
					SessionImpl.RoomEntry room = rooms.nextElement();
                    result.add(room.room);
				}
				return result;
			}
		} else if ("taldelor_self_userid".equals(key)) {
			return this.session.getUserId();
		} else {
			return null;
		}
	}

	@Override
	public void addLoginListener(TaldelorLoginListener loginListener) {
		// A null listener is ignored, and a listener already in the list (by equals) is not added
		// a second time; the other add methods follow the same rule.
		if (loginListener == null) {
			return;
		}

		synchronized (loginListeners) {
			if (!loginListeners.contains(loginListener)) {
                loginListeners.add(loginListener);
			}
		}
	}

    @Override
    public void removeAllLoginListener() {
        synchronized (loginListeners) {
            loginListeners.clear();
            // This object is added back, so onLogin still runs device registration and the
            // client-info step after the caller clears all listeners; the nested lock on the same
            // list is reentrant.
            addLoginListener(this);
        }
    }

	@Override
	public void removeLoginListener(TaldelorLoginListener loginListener) {
		if (loginListener == null) {
			return;
		}

		synchronized (loginListeners) {
			loginListeners.remove(loginListener);
		}
	}

	@Override
	public void enterRoom(TaldelorRoom room) {
		// Ids of zero or below are rejected here, before anything is sent.
		if (room == null || room.getRoomID() <= 0) {
			throw new InvalidParameterException("invalid room." + room);
		}

		EnterRoomRequest e = (EnterRoomRequest) CommandCode.C2U_REQ_ENTER_ROOM_API.createRequest();
		e.setRoomId(room.getRoomID());
        // The request carries a new RoomEntry that holds the caller's room as its attachment.
        SessionImpl.RoomEntry jni = new SessionImpl.RoomEntry();
        jni.room = room;
        e.setAttachment(jni);
		session.send(e);
	}

	@Override
	public void leaveRoom(TaldelorRoom room) {
		if (room == null || room.getRoomID() <= 0) {
			throw new InvalidParameterException("invalid room." + room);
		}

		LeaveRoomRequest e = (LeaveRoomRequest) CommandCode.C2U_REQ_LEAVE_ROOM_API.createRequest();
		e.setRoomId(room.getRoomID());
        SessionImpl.RoomEntry jni = new SessionImpl.RoomEntry();
        jni.room = room;
        e.setAttachment(jni);
		session.send(e);
	}

    @Override
    public void sendMessageToTarget(TaldelorMessage msg) {

        // The target type picks the request; each request carries the message in a map under
        // "message". For any other type nothing is sent, and a null msg throws at once.
        switch (TaldelorTargetType.getTargetType(msg.getTarget())) {
            case TALDELOR_USER:
                SendShortMsgRequest s = (SendShortMsgRequest) (CommandCode.C2U_REQ_SHORT_MSG_API.createRequest());
                HashMap<String, Object> nv1 = new HashMap<String, Object>();
                nv1.put("message", msg);
                s.setAttachment(nv1);
                session.send(s);
                break;

            case TALDELOR_ROOM:
                SendRoomMsgRequest s3 = (SendRoomMsgRequest)(CommandCode.C2U_REQ_ROOM_SENDMSG_API.createRequest());
                HashMap<String, Object> nv4 = new HashMap<String, Object>();
                nv4.put("message", msg);
                s3.setAttachment(nv4);
                session.send(s3);
                break;

            case TALDELOR_GROUP:
                SendGroupMsgRequest s2 = (SendGroupMsgRequest)(CommandCode.C2U_REQ_GROUP_SENDMSG_API.createRequest());
                HashMap<String, Object> nv2 = new HashMap<String, Object>();
                nv2.put("message", msg);
                s2.setAttachment(nv2);
                session.send(s2);
                break;
        }
    }

    @Override
	public void addChatListener(TaldelorChatListener chatListener) {
		if (chatListener == null)
			return;

		synchronized (chatListeners) {
			if (!chatListeners.contains(chatListener)) {
				chatListeners.add(chatListener);
			}
		}
	}

    @Override
    public void removeAllChatListener() {
        synchronized (chatListeners){
            chatListeners.clear();
        }
    }

    @Override
	public void removeChatListener(TaldelorChatListener chatListener) {
		if (chatListener == null)
			return;

		synchronized (chatListeners) {
			chatListeners.remove(chatListener);
		}
	}

	@Override
	public void addRoomListener(TaldelorRoomListener roomListener) {
		if (roomListener == null)
			return;

		synchronized (roomListeners) {
			if (!roomListeners.contains(roomListener))
				roomListeners.add(roomListener);
		}
	}

    @Override
    public void removeAllRoomListener() {
        synchronized (roomListeners) {
            roomListeners.clear();
            addRoomListener(this);
        }
    }

	@Override
	public void removeRoomListener(TaldelorRoomListener roomListener) {
		if (roomListener == null)
			return;

		synchronized (roomListeners) {
			roomListeners.remove(roomListener);
		}
	}

    @Override
    public void addGroupListener(TaldelorGroupListener groupListener) {
        if (groupListener == null)
            return;

        synchronized (groupListeners) {
            if (!groupListeners.contains(groupListener)) {
                groupListeners.add(groupListener);
            }
        }
    }

    @Override
    public void removeGroupListener(TaldelorGroupListener groupListener) {
        if (groupListener == null)
            return;

        synchronized (groupListeners) {
            groupListeners.remove(groupListener);
        }
    }

    @Override
    public TaldelorRequestFuture downloadRes(String downloadUrl, String filename, TaldelorProgressListener progressListener) throws IOException {
        // An empty URL is rejected with an IOException before any command is queued.
        if (StringUtil.isEmpty(downloadUrl)) {
            throw new IOException("downloadUrl is null");
        }

        DownloadCommand downloadCommand = new DownloadCommand(appKey, username, downloadUrl, filename, progressListener) {};
        // Posting and attaching the future happen under the command's own monitor; notifiers later
        // call getFuture() on the command, so it has to be attached.
        synchronized (downloadCommand) {
            TaldelorRequestFuture task = httpQueue.postInqueue(downloadCommand);
            downloadCommand.setFuture(task);
            return task;
        }

    }
    
    @Override
    public TaldelorRequestFuture getRoomList(int pageNum) {
        if (pageNum < 0)
            throw new IllegalArgumentException("invalid pageNum." + pageNum);

        GetRoomListCommand roomListCommand = new GetRoomListCommand(this, username, pageNum);
        // Sixteen entries per page: page 0 gives offset 0, and page 3 gives offset 48.
        roomListCommand.setOffset(pageNum << 4);
        synchronized (roomListCommand) {
        	TaldelorRequestFuture task = httpQueue.post(roomListCommand);
        	roomListCommand.setFuture(task);
            return task;
        }
    }

    private static TaldelorRequestFuture nullFuture() {
        return null;
    }

    @Override
    public void getRoomUserList(TaldelorRoom room, int pageNum) {
        // Only negative room ids are rejected here, so id 0 passes, unlike in enterRoom.
        if (room == null || room.getRoomID() < 0) {
            throw new IllegalArgumentException("invalid room." + room);
        }

        if (pageNum < 0) {
            throw new IllegalArgumentException("invalid pageNum." + pageNum);
        }

        RoomUserListRequest r = (RoomUserListRequest) (CommandCode.C2U_REQ_USER_LIST_API.createRequest());
        // The page goes out as one byte, so only 0 to 127 arrive unchanged; 300 would be sent as
        // 44.
        r.setPage(room.getRoomID(), (byte) pageNum);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The room and the requested page travel as the request's attachment.
        map.put("room", room);
        map.put("page", pageNum);
        r.setAttachment(map);
        session.send(r);
    }

    @Override
    public TaldelorRequestFuture getUserInfo(TaldelorUser user) {
        if (user == null)
            throw new IllegalArgumentException("invalid user." + user);

        GetUserInfoCommand userInfoCommand = new GetUserInfoCommand(this, httpQueue);
        userInfoCommand.setUser(user);

        synchronized (userInfoCommand) {
        	TaldelorRequestFuture task = httpQueue.postInqueue(userInfoCommand);
        	userInfoCommand.setFuture(task);
            return task;
        }

    }

    @Override
    public TaldelorRequestFuture modifyUserInfo(TaldelorUser user, Bitmap head) {
        // Only the logged-in user's own profile can be changed: the user's name must equal
        // this.username.
        if (user == null || !user.getUsername().equals(username)) {
            throw new IllegalArgumentException("invalid user." + user);
        }

        ModifyUserInfoCommand modifyUserInfoCommand = new ModifyUserInfoCommand(this);
        modifyUserInfoCommand.setUserInfo(user,head);
        synchronized (modifyUserInfoCommand) {
        	TaldelorRequestFuture task = httpQueue.postInqueue(modifyUserInfoCommand);
        	modifyUserInfoCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public TaldelorRequestFuture getHistoryMessage(TaldelorTargetable targetable, String recordId, int messageCount, boolean older) {
        if (targetable == null) {
            throw new NullPointerException("TaldelorTargetable is null");
        }

        // targetable, recordId and older are stored on the command so HistoryNotifier can return
        // them with the messages.
        GetHistoryCommand getHistoryCommand = new GetHistoryCommand(this, targetable, recordId, older);
        getHistoryCommand.setQuery(context, targetable, recordId, messageCount, older, bundle);
        synchronized (getHistoryCommand) {
        	TaldelorRequestFuture task = httpQueue.postInqueue(getHistoryCommand);
        	getHistoryCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public TaldelorRequestFuture report(TaldelorUser reportTarget, int reportType, String reason, TaldelorMessage message) {
        // reportTarget itself must not be null, or getUsername throws before this check completes.
        if (StringUtil.isEmpty(reportTarget.getUsername()) || message == null) {
            throw new NullPointerException("reportTarget's username is null");
        }
        reason = StringUtil.escapeNull(reason);

        ReportCommand reportCommand = new ReportCommand(this, reportTarget);

        // The message must have a sender, and its username must match the reported user.
        if (message.getSender() == null) {
            throw new IllegalArgumentException("message dont include sender");
        } else if (!message.getSender().getUsername().equals(reportTarget.getUsername())) {
            throw new IllegalArgumentException("message sender's username dont match reportTarget's username");
        }

        // The report content depends on the message class. Text sends its text, voice and image
        // send their download URL, and rich text sends a String built from getRichText(); the type
        // code is the matching MessageType ordinal.
        if(message instanceof TaldelorTextMessage){
            reportCommand.setReport(reportType, reason, MessageType.EMT_TEXT.ordinal(),((TaldelorTextMessage) message).getText(),reportTarget.getUsername(),message.getRecordID());
        }else if(message instanceof TaldelorVoiceMessage){
            reportCommand.setReport(reportType, reason, MessageType.EMT_VOICEFILE_EX.ordinal(), ((TaldelorVoiceMessage) message).getDownloadUrl(), reportTarget.getUsername(), message.getRecordID());
        }else if(message instanceof TaldelorImageMessage){
            reportCommand.setReport(reportType,reason,MessageType.EMT_PICEX.ordinal(),((TaldelorImageMessage) message).getDownloadUrl(), reportTarget.getUsername(), message.getRecordID());
        }else if(message instanceof  TaldelorRichTextMessage){
            reportCommand.setReport(reportType,reason,MessageType.EMT_RICH_TEXT.ordinal(),new String(((TaldelorRichTextMessage) message).getRichText()),reportTarget.getUsername(),message.getRecordID());
        }

        synchronized (reportCommand) {
        	TaldelorRequestFuture task = httpQueue.postInqueue(reportCommand);
        	reportCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void addUserListener(TaldelorUserListener userListener) {
        if (userListener == null)
            return;

        synchronized (userListeners) {
            if(!userListeners.contains(userListener)){
                userListeners.add(userListener);
            }
        }
    }

    @Override
    public void removeAllUserListener() {
        synchronized (userListeners){
            userListeners.clear();
        }
    }

    @Override
    public void removeUserListener(TaldelorUserListener userListener) {
        if(userListener == null)
            return;

        synchronized (userListeners) {
            userListeners.remove(userListener);
        }
    }

    private void beginRoomVoice(TaldelorRoom room) {
        VoiceBeginRequest voiceBeginRequest;
        if (room == null) {
            throw new InvalidParameterException("invalid room." + room);
        }

        voiceBeginRequest = (VoiceBeginRequest) CommandCode.C2U_REQ_ROOM_VOICEBEGIN_API.createRequest();
        voiceBeginRequest.setRoomId(room.getRoomID());
        voiceBeginRequest.setAttachment(room);
        session.send(voiceBeginRequest);
    }

    private void endRoomVoice(TaldelorRoom room, Long serial) {
        VoiceEndRequest voiceEndRequest;
        if (room == null) {
            throw new InvalidParameterException("invalid room." + room);
        }

        voiceEndRequest = (VoiceEndRequest) CommandCode.C2U_REQ_ROOM_VOICEEND_API.createRequest();
        // A missing talk id is sent as 0.
        voiceEndRequest.setRoomAndTalkId(room.getRoomID(), serial == null ? 0L : serial);
        voiceEndRequest.setAttachment(room);
        session.send(voiceEndRequest);
    }

    /**
     * Sends one voice chunk to the room's voice server and returns the bytes to add to
     * trafficBytes; it returns 0 and sends nothing when roomEntry is null.
     */
    private int sendVoiceData(long serial, SessionImpl.RoomEntry roomEntry, TaldelorRoom room, byte[] voice_data, int offset, int length, long duration) {
        SendVoiceRequest voiceSendRequest;
        if (room == null) {
            throw new InvalidParameterException("invalid room." + room);
        }
        if (roomEntry == null) {
            return 0;
        }

        voiceSendRequest = (SendVoiceRequest) CommandCode.C2V_REQ_ROOM_SENDVOICE.createRequest();
        voiceSendRequest.setAttachment(Long.valueOf(room.getRoomID()));
        // The third value is duration divided by 20 with integer truncation: 110 gives 5, and 19
        // gives 0.
        voiceSendRequest.setVoiceData(roomEntry.voiceChannel, serial, (int)(duration / 20), voice_data, offset, length);
        voiceSendRequest.setVoiceServer(roomEntry.voiceServer);

        voiceSendRequest.setVoiceToken(roomEntry.voiceToken);
        session.send(voiceSendRequest);

        // Thirteen fixed bytes plus the payload: a 320-byte chunk adds 333.
        return 7 + 6 + length;
    }



    @Override
    public void removeAllGroupListener() {
        synchronized (groupListeners) {
            groupListeners.clear();
            // This object is added back after clearing the list.
            addGroupListener(this);
        }
    }

    @Override
    public TaldelorRequestFuture createGroup(String groupName) {
        // Group operations share one shape: build the command, set its input, post it, and attach
        // the future; results reach the group listeners through the matching notifier.
        CreateGroupCommand createGroupCommand = new CreateGroupCommand(this);
        createGroupCommand.setGroupName(groupName);

        synchronized (createGroupCommand) {
        	TaldelorRequestFuture task = httpQueue.post(createGroupCommand);
        	createGroupCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void onCreateGroup(String appKey, String username, TaldelorGroup group, int code) {

    }

    @Override
    public TaldelorRequestFuture dismissGroup(TaldelorGroup group) {
        DismissGroupCommand dismissGroupCommand = new DismissGroupCommand(this);
        dismissGroupCommand.setGroup(group);
        synchronized (dismissGroupCommand) {
        	TaldelorRequestFuture task = httpQueue.post(dismissGroupCommand);
        	dismissGroupCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void onDismissGroup(String appKey, String username, TaldelorGroup group, int code) {

    }

    @Override
    public TaldelorRequestFuture kickUser(TaldelorGroup group, TaldelorUser user) {
        KickUserCommand kickUserCommand = new KickUserCommand(this);
        kickUserCommand.setGroupAndUser(group,user);

        synchronized (kickUserCommand) {
        	TaldelorRequestFuture task = httpQueue.post(kickUserCommand);
        	kickUserCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void onKickUser(String appKey, String username, TaldelorGroup group, TaldelorUser user, int code) {

    }

    @Override public void onReceiveGroupInvite(String appKey, String username, TaldelorGroup group, TaldelorUser inviter, String reason) {

    }

    @Override
    public void inviteUserToGroup(TaldelorGroup group, List<TaldelorUser> users, String reason) {

        // One invite message is sent per user, from the logged-in user, with an empty record id,
        // through sendMessageToTarget.
        for (TaldelorUser user : users) {
            GroupInviteMessage msg = new GroupInviteMessage("", TimeUtil.getCurrentTime(), user, new TaldelorUser(username));
            // Little-endian layout: one type byte, an 8-byte group id, a 1-byte name length and
            // the name, then a 2-byte reason length and the reason. A 5-byte name with a 10-byte
            // reason gives 1+8+1+5+2+10 = 27 bytes.
            ByteBuffer buf2buffer = ByteBuffer.allocate(4096);
            buf2buffer.order(ByteOrder.LITTLE_ENDIAN);
            buf2buffer.put((byte) EntType.ENT_GROUP_INVITE.ordinal());
            try {
                // If the group id cannot be turned into a long, the error is rethrown as
                // IllegalArgumentException.
                buf2buffer.putLong(Long.valueOf(group.getGroupId()));
            } catch (Exception e) {
                throw new IllegalArgumentException("invalidate groupID");
            }
            byte id1[] = StringUtil.getBytes(StringUtil.escapeNull(group.getGroupName()));
            buf2buffer.put((byte)id1.length);
            buf2buffer.put(id1);

            id1 = StringUtil.getBytes(StringUtil.escapeNull(reason));
            buf2buffer.putShort((short)id1.length);
            buf2buffer.put(id1);

            // flip sets the limit to the bytes written, so the copy below holds exactly the
            // payload, not the whole 4096-byte buffer.
            buf2buffer.flip();
            byte[] buf2 = new byte[buf2buffer.limit()];
            buf2buffer.get(buf2);
            msg.setData(buf2);
            sendMessageToTarget(msg);

        }
    }

    @Override
    public TaldelorRequestFuture joinGroup(TaldelorGroup group) {
        JoinGroupCommand joinGroupCommand = new JoinGroupCommand(this);
        joinGroupCommand.setGroup(group);

        synchronized (joinGroupCommand) {
        	TaldelorRequestFuture task = httpQueue.post(joinGroupCommand);
        	joinGroupCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void onJoinGroup(String appKey, String username, TaldelorGroup group, int code) {

    }

    @Override
    public TaldelorRequestFuture leaveGroup(TaldelorGroup group) {
        LeaveGroupCommand leaveGroupCommand = new LeaveGroupCommand(this);
        leaveGroupCommand.setGroup(group);

        synchronized (leaveGroupCommand) {
        	TaldelorRequestFuture task = httpQueue.post(leaveGroupCommand);
        	leaveGroupCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void onLeaveGroup(String appKey, String username, TaldelorGroup group, int code) {

    }

    @Override
    public TaldelorRequestFuture getGroupList(int pageNum) {
        if (pageNum < 0) {
            throw new IllegalArgumentException("invalid pageNum." + pageNum);
        }

        GetGroupListCommand getGroupListCommand = new GetGroupListCommand(this,pageNum);
        // Same sixteen-per-page offset as getRoomList.
        getGroupListCommand.setOffset(pageNum << 4);
        synchronized (getGroupListCommand) {
        	TaldelorRequestFuture task = httpQueue.post(getGroupListCommand);
        	getGroupListCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public TaldelorRequestFuture getGroupDetail(TaldelorGroup group) {
        GetGroupDetailCommand getGroupDetailCommand = new GetGroupDetailCommand(this);
        getGroupDetailCommand.setGroup(group);

        synchronized (getGroupDetailCommand) {
        	TaldelorRequestFuture task = httpQueue.post(getGroupDetailCommand);
        	getGroupDetailCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public TaldelorRequestFuture getGroupUserList(TaldelorGroup group, int pageNum) {
        if (pageNum < 0) {
            throw new IllegalArgumentException("invalid pageNum." + pageNum);
        }

        GetGroupUserListCommand getGroupUserListCommand = new GetGroupUserListCommand(this,pageNum);
        // Here the page number goes to setQuery with the group, not to setOffset.
        getGroupUserListCommand.setQuery(pageNum,group);
        synchronized (getGroupUserListCommand) {
        	TaldelorRequestFuture task = httpQueue.post(getGroupUserListCommand);
        	getGroupUserListCommand.setFuture(task);
            return task;
        }
    }

    @Override 
    public void onGetGroupList(String appKey, String username, List<TaldelorGroup> groupList, int pageNum, int count) {

    }

    @Override
    public void onGetGroupDetail(String appKey, String username, TaldelorGroup group, int count) {

    }

    @Override
    public void onGetGroupUserList(String appKey, String username, TaldelorGroup group, List<TaldelorUser> userList, int pageNum, int count) {

    }

    @Override
    public void onUserJoinGroup(String appKey, String username, TaldelorGroup group, TaldelorUser user) {

    }

    @Override
    public void onUserLeaveGroup(String appKey, String username, TaldelorGroup group, TaldelorUser user) {

    }

    @Override
    public void onUserKickedFromGroupByUser(String appKey, String username, TaldelorGroup group, TaldelorUser kicker,TaldelorUser user) {

    }

    @Override
    public void onGroupDismissedByUser(String appKey, String username, TaldelorGroup group, TaldelorUser creator) {

    }

    @Override
    public TaldelorRequestFuture getOfflineMsg(TaldelorTargetType targetType, String targetId, int count) {
        GetOfflineMsgCommand getOfflineMsgCommand = new GetOfflineMsgCommand(this);
        // The offline query gets the context, bundle, handler, group listeners and identity it
        // works with.
        getOfflineMsgCommand.setQuery(context, targetType, targetId, count, bundle, handler, groupListeners, appKey, username);
        synchronized (getOfflineMsgCommand) {
        	TaldelorRequestFuture task = httpQueue.post(getOfflineMsgCommand);
        	getOfflineMsgCommand.setFuture(task);
            return task;
        }
    }

    @Override
    public void startPlayStream(InputStream stream, TaldelorStreamPlayListener listener) {

        // Any stream that is already playing is stopped before the listener is replaced, so its
        // events do not go to the new listener.
        StreamPlayer.getInstance().stop();   // 停止其他播放过程
        streamPlayListener = listener;
        // The playing flag is set here and cleared in onStreamPlayStop.
        AudioControl.getInstance().setPlaying(true);
        StreamPlayer.getInstance().setCallback(this);
        StreamPlayer.getInstance().play(stream);
    }

    @Override
    public void stopPlayStream() {
        StreamPlayer.getInstance().stop();
    }

    @Override
    public void onVoiceStart(VoiceSession voiceSession){
        AudioControl.getInstance().setRecording(true);

        // A room talk only resets the byte counter, because its audio is sent live in onVoiceData.
        if(roomTalk)
        {
            trafficBytes = 0;
        }
        else{
            // For a person talk, a voice message with a random UUID record id, zero duration and
            // an empty byte buffer is attached to the session; onVoiceData fills it.
            TaldelorVoiceMessage voiceMessage = new TaldelorVoiceMessage(UUID.randomUUID().toString(),TimeUtil.getCurrentTime(), (TaldelorTargetable) voiceSession.getTarget(), (TaldelorUser) voiceSession.getSender());
            voiceSession.setMessage(voiceMessage);

            voiceMessage.setDuration(0);
            ByteArrayOutputStream voice = new ByteArrayOutputStream();
            voiceMessage.setVoiceData(voice);
        }

        // 发消息 onStartTalkTo
        final TaldelorTargetable target = (TaldelorTargetable) (voiceSession.getTarget());
        // Values are copied into finals now, because the runnable runs later on the handler, when
        // roomTalk or the session may have changed.
        final WhineMode mode = (WhineMode) (voiceSession.getWhineMode());
        final boolean chatroom = roomTalk;
        handler.postAbs(new Runnable() {

            @Override
            public void run() {
                for (TaldelorChatListener listener : snapshotChatListeners()) {
                    try {
                        listener.onStartTalkTo(appKey,username, target, mode, chatroom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    @Override
    public void onVoiceData(VoiceSession voiceSession, byte[] bytes, int i, int length, long duration) {
        // In a room talk each chunk is sent at once, using the room entry and talk id set in
        // onRequestMic, and its byte cost is added to trafficBytes.
        if(roomTalk) {
            SessionImpl.RoomEntry rs;
            long serial;
            TaldelorRoom room;
            long buffer_size;
            buffer_size = 0;
            rs = (SessionImpl.RoomEntry)(VoiceSession.getInstance().getRoomEntry());
            buffer_size = trafficBytes;
            serial = ((Long)(voiceSession.getTalkId()));
            room = ((TaldelorRoom)(voiceSession.getTarget()));
            buffer_size += sendVoiceData(serial, rs, room, bytes, 0, length, duration);
            trafficBytes = buffer_size;
        }
        else {
            // In a person talk the chunk is appended to the message's buffer, and the chunk
            // duration is added to the message duration.
            TaldelorVoiceMessage voiceMessage = (TaldelorVoiceMessage) (voiceSession.getMessage());
            voiceMessage.getVoiceData().write(bytes, 0, length);
            voiceMessage.setDuration(voiceMessage.getDuration() + duration);
        }
    }

    @Override
    public void onVoiceStop(VoiceSession voiceSession, Exception exception){
        // Recording is marked stopped before anything else, even if the stop came from an error.
        AudioControl.getInstance().setRecording(false);

        if(roomTalk) {
            Log.f("消息日志", "发送语音数据 , 结果 = " + "抢麦成功 , 发送者 = " + new TaldelorUser(username) + " , 消息对象 = " + voiceSession.getTarget() + " , 流量 = " + trafficBytes + " bytes");
            // A room talk sends the voice-end request with the session's talk id right away.
            endRoomVoice(((TaldelorRoom) (voiceSession.getTarget())), (Long) (VoiceSession.getInstance().getTalkId()));
        }

        // Session state is read now, on the calling thread, and is not read again when the handler
        // runs.
        final TaldelorVoiceMessage message = (TaldelorVoiceMessage)(voiceSession.getMessage());
        final TaldelorTargetable target = (TaldelorTargetable)(voiceSession.getTarget());
        final  WhineMode mode = (WhineMode)(voiceSession.getWhineMode());
        final boolean chatroom = roomTalk;
        final boolean cancelled = (Boolean)(voiceSession.getCancelled());
        final long duration = voiceSession.getDuration();
        final boolean tooShort = voiceSession.isTooShort();
        final boolean waitTimeout = (Boolean)(voiceSession.getWaitTimeout());

        handler.postAbs(new Runnable() {
            @Override
            public void run() {
                // 计算结果错误码
                int error_cause = 0;
                // Error code: 0 for a normal stop, 505 if the clip was too short, otherwise 504 if
                // cancelled, and 600 if recording raised an exception; a stop that is both too
                // short and cancelled gives 505.
                if (exception == null) {
                    // 正常
                    if (tooShort) {
                        error_cause = 505;
                    } else if (cancelled) {
                        // 取消
                        error_cause = 504;
                    }
                } else {
                    // 异常
                    error_cause = 600;
                }

                // A wait timeout overrides all other outcomes, so even an exception is reported as
                // 304.
                if (waitTimeout) {
                    error_cause = 304;
                }

                for (TaldelorChatListener listener : snapshotChatListeners()) {
                    try {
                        listener.onStopTalkTo(appKey, username, target, mode, chatroom, message, duration, error_cause);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });


        // talking is cleared on the calling thread right away, before the posted listener
        // callbacks run.
        talking = false;

    }

    @Override
    public void onStreamPlayStart() {
        if (streamPlayListener != null)
            streamPlayListener.onPlayStart();
    }

    @Override
    public void onStreamPlaying(float progress){
        if (streamPlayListener != null) {
            streamPlayListener.onPlaying(progress);
        }
    }

    @Override
    public void onStreamPlayStop(){
        // Clears the playing flag set in startPlayStream.
        AudioControl.getInstance().setPlaying(false);

        if (streamPlayListener != null)
            streamPlayListener.onPlayStop();
    }

    @Override
    public boolean startTalkTo(TaldelorTargetable target, WhineMode mode, boolean chatroom, long timeout) {
        // Refused with false while a talk is active or the voice session is not available; nothing
        // is reset in that case.
        if (!talking && VoiceSession.getInstance().isAvailable()) {
            trafficBytes = 0;

            // Stream playback is stopped before recording.
            StreamPlayer.getInstance().stop();

            talking = true;
            roomTalk = chatroom;

            VoiceSession.getInstance().setTarget(target);

            VoiceSession.getInstance().setSender(new TaldelorUser(username));
            VoiceSession.getInstance().setRoomLost(false);
            // The talk id starts at 0; a room talk gets its real id in onRequestMic.
            VoiceSession.getInstance().setTalkId(Long.valueOf(0));
            VoiceSession.getInstance().setCancelled(false);

            VoiceSession.getInstance().setWhineMode(mode);

            // mode must not be null, because its pitch and tempo are read here.
            VoiceSession.getInstance().setPitch(mode.getPitch());
            VoiceSession.getInstance().setTempo(mode.getTempo());

            VoiceSession.getInstance().setTimeout(timeout);

            if (chatroom) {
                TaldelorRoom room;
                VoiceBeginRequest voiceBeginRequest;
                // With chatroom true, the target must be a TaldelorRoom, or the cast throws.
                room = (TaldelorRoom) (target);
                // In a room talk only the voice-begin request is sent here; recording starts later
                // in onRequestMic, once the server answers with result 0.
                if (room == null) {
                    throw new InvalidParameterException("invalid room." + room);
                }

                voiceBeginRequest = (VoiceBeginRequest) CommandCode.C2U_REQ_ROOM_VOICEBEGIN_API.createRequest();
                voiceBeginRequest.setRoomId(room.getRoomID());
                voiceBeginRequest.setAttachment(room);
                session.send(voiceBeginRequest);

            } else {
                // A person talk starts recording at once, in non-room mode, with this object as
                // callback.
                VoiceSession.getInstance().setRoomMode(false);
                VoiceSession.getInstance().setCallback(this);
                VoiceSession.getInstance().start();
            }

            return true;

        } else {
            return false;
        }

    }

    @Override
	public void stopTalk() {
        finishTalk(false);
	}

    private void finishTalk(boolean cancel) {
        VoiceSession.getInstance().setCancelled(cancel);
        // The voice-end request is sent only for a room talk that is not cancelled; when cancel is
        // true the session just stops.
        if (talking && roomTalk && VoiceSession.getInstance().isAvailable() && !cancel) {

            TaldelorRoom room = (TaldelorRoom) VoiceSession.getInstance().getTarget();
            endRoomVoice(room, (Long) VoiceSession.getInstance().getTalkId());
        }
        // The session is stopped and talking cleared in every case, even when no talk was active.
        VoiceSession.getInstance().stop();
        talking = false;
    }

    @Override
    public void onEnterRoom(String appKey, String username, TaldelorRoom room, String lastword, int code) {

    }

    @Override
    public void onLeaveRoom(String appKey, String username, TaldelorRoom room, int code) {

    }

    @Override
    public void onGetRoomList(String appKey, String username, int pageNum, List<TaldelorRoom> roomList, int count) {

    }

    @Override
    public void onGetRoomUserList(String appKey, String username, TaldelorRoom room, int pageNum, List<TaldelorUser> userList, int count) {

    }

    @Override
    public void onRequestMic(String appKey, String username, TaldelorRoom room, SessionImpl.RoomEntry roomEntry, long talkId, int result) {

        Log.d("", "request mic : " + result);

        // Result 0 starts recording only if a room talk is still active; a late answer after the
        // talk ended is ignored.
        if (result == 0) {
            if(roomTalk){
                if (talking) {
                    VoiceSession.getInstance().setRoomEntry(roomEntry);
                    VoiceSession.getInstance().setTalkId(Long.valueOf(talkId));

                    VoiceSession.getInstance().setRoomMode(true);

                    VoiceSession.getInstance().setCallback(this);
                    VoiceSession.getInstance().start();

                }
            }

        } else {
            // A refused mic in an active room talk stops the session and reports the server's
            // result code to chat listeners as the stop reason.
            if(roomTalk){
                if (talking) {
                    Log.f("消息日志", "发送语音数据 , 结果 = " + Log.codeToString(result) + " , 发送者 = " + new TaldelorUser(username) + " , 消息对象 = " + room + " , 流量 = " + trafficBytes + " bytes");

                    VoiceSession.getInstance().stop();

                    final TaldelorTargetable target = (TaldelorTargetable) (VoiceSession.getInstance().getTarget());
                    final WhineMode mode = (WhineMode) (VoiceSession.getInstance().getWhineMode());

                    handler.postAbs(new Runnable() {

                        @Override
                        public void run() {
                            for (TaldelorChatListener listener : snapshotChatListeners()) {
                                try {
                                    // A refused mic has no message and no duration, so these are
                                    // null and 0, and chatroom is always true.
                                    listener.onStopTalkTo(appKey, username, target, mode, true, null, 0, result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });

                    talking = false;
                }
            }
        }
    }

    @Override
    public void onVoiceResult(int result) {
        // Only result 504 during an active room talk has an effect: the talk ends as cancelled, so
        // no voice-end request is sent.
        if (result == 504) {
            if(roomTalk){
                if (talking) {
                    VoiceSession.getInstance().setCancelled(true);
                    finishTalk(true);
                }
            }
        }
    }

    @Override
    public void setMute(boolean muteSet) {
        AudioControl.getInstance().setMute(muteSet);
    }

    @Override
	public void onLogin(String appKey, String username, int result) {
        // Checked before and after taking this object's lock, so concurrent logins start at most
        // one registration thread.
        if (!registering) {
            synchronized (this) {
                if (!registering) {
                    registering = true;
                    SharedPreferences prefs = context.getSharedPreferences("taldelor_api_config",
                            Context.MODE_PRIVATE);
                    // The stored flag is keyed by appKey, a dash, then username. If it is already
                    // set, no thread starts and registering stays true for the life of this
                    // object.
                    if (!prefs.getBoolean(this.appKey + "-" + this.username, false)) {
                        new Thread(new RegisterTask(this, prefs)).start();
                    }
                }
            }
        }

        try {
            // The client-info upload runs only for a successful login (result 0).
            if (result == 0) {
                ClientInfoCommand.send(context.getContext(), httpQueue, initHandler);
            }
        } finally {
        }
	}

	@Override
	public void onLogout(String appKey, String username, int result) {
	}

	@Override
	public void onRoomEntryRemoved(SessionImpl.RoomEntry roomEntry) {
        TaldelorTargetable target = (TaldelorTargetable) (VoiceSession.getInstance().getTarget());
        if (roomEntry != null && target != null) {
            if (roomTalk) {
                if (talking) {
                    if (roomEntry.equals(target)) {
                        /*end talk*/
                        VoiceSession.getInstance().setRoomLost(true);
                        finishTalk(true);
                    }
                }
            }
        }
    }

	private String getAndroidId() {
		// Prefixing with "" turns a null Android ID into the text "null" instead of throwing.
		return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private void registerOnce() {
		if (!registering) {
			synchronized (this) {
				if (!registering) {
					registering = true;
					SharedPreferences prefs = context.getSharedPreferences("taldelor_api_config",
							Context.MODE_PRIVATE);
					if (!prefs.getBoolean(appKey + "-" + username, false)) {
						new Thread(new RegisterTask(this, prefs)).start();
					}
				}
			}
		}
	}

	/**
	 * Blocking HTTP GET registration. It returns true only when the JSON reply has status 200, and
	 * returns false on any failure to build, connect, read or parse.
	 */
	final boolean regMachine() {
		HttpURLConnection url;
		try {
			// Every variable query value is URL-encoded as UTF-8; the Android ID fills the IMEI
			// parameter.
			final String regUrlString = "http://registry.example:8080/AppPortlet_V2/RegMachine" +
					"?AppKey=" + URLEncoder.encode(appKey, "utf-8") +
					"&PhoneType="+ URLEncoder.encode(Build.MODEL, "utf-8") +
					"&Platform=android" +
					"&SysVer=" + URLEncoder.encode(Build.VERSION.RELEASE, "utf-8") +
					"&IMEI=" + URLEncoder.encode(getAndroidId(), "utf-8") +
					"&UID=" + URLEncoder.encode(username, "utf-8");

			final URLConnection conn = new URL(regUrlString).openConnection();
			url = (HttpURLConnection) conn;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			((HttpURLConnection) url).setRequestMethod("GET");
		} catch (ProtocolException e) {
			e.printStackTrace();
			return false;
		}

		final InputStream input;
		try {
			// A connect or HTTP error returns false after disconnecting.
			input = ((HttpURLConnection) url).getInputStream();
		} catch (IOException e) {
			Log.e("", "" + e.getMessage());
			if (url != null) ((HttpURLConnection) url).disconnect();
			return false;
		}

		byte data[] = new byte[1024];
		int rd;
		final ByteArrayOutputStream read = new ByteArrayOutputStream();
		try {
			// The whole body is read in 1024-byte chunks until end of stream.
			while ((rd = input.read(data)) != -1) {
				read.write(data, 0, rd);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (url != null) ((HttpURLConnection) url).disconnect();
			return false;
		}

		data = read.toByteArray();
		final String resp = StringUtil.getString(data);

		try {
			// Malformed JSON or a missing "status" key ends in false; the finally block
			// disconnects in every case, even on the early true return.
			final JSONObject json = new JSONObject(resp);
			int status = json.getInt("status");
			if (status == 200) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			((HttpURLConnection) url).disconnect();
		}

		return false;
	}

    @Override
    public void login(String password) {
        session.login(password);
    }
}
