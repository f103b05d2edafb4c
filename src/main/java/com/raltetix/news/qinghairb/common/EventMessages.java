/*
 * Payload classes for app-wide messages, each a public-field holder filled only by its
 * constructor. In the code shown, UserManager and CommitScoreResultCallback post UserInfoEvent,
 * AccountEvent and StatusEvent on the greenrobot EventBus. That bus delivers by the class of the
 * posted object, so classes with identical fields, such as the many single-boolean ones, still
 * reach separate subscribers and cannot be swapped for one another. Several constructors take
 * their arguments in a different order, or under different names, than the fields they fill, so
 * check the mapping before constructing one.
 */
package com.raltetix.news.qinghairb.common;

import android.content.Intent;
import android.graphics.Bitmap;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.bean.AdvBean;
import com.raltetix.news.qinghairb.home.model.BaoLiaoReporterBean;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.tvcast.bean.TvcastProgrammeBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * code and message are static, so each constructor call overwrites the one pair shared by the
 * class and every instance. For example, new EventMessages(1, "a") followed by new
 * EventMessages(2, "b") leaves code 2 and message "b" when read through either object.
 */
public class EventMessages {
    public static String message;
    public static int code;

    public EventMessages(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Carries no data; the class itself is the whole message.
     */
    public static class EmptyEvent {

    }

    /**
     * Also empty, but as a separate class it reaches only its own subscribers, not those of
     * EmptyEvent.
     */
    public static class SignalEvent {

    }

    /**
     * A single boolean in flag. BoolFlagEvent, BooleanEvent and FlagOnlyEvent have the same shape,
     * but each is a distinct message type.
     */
    public static class FlagEvent {
        public boolean flag;

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * A single boolean named enabled; SwitchEvent and EnabledEvent share this shape and are
     * delivered separately.
     */
    public static class ToggleEvent {
        public boolean enabled;

        public ToggleEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class SelectedEvent {
        public boolean selected;

        public SelectedEvent(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One visible flag; ShequVisibleEvent has the same field but is matched as a different class.
     */
    public static class VisibleEvent {
        public boolean visible;

        public VisibleEvent(boolean visible) {
            this.visible = visible;
        }
    }

    public static class SwitchEvent {
        public boolean enabled;

        public SwitchEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class EnabledEvent {
        public boolean enabled;

        public EnabledEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class BoolFlagEvent {
        public boolean flag;

        public BoolFlagEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Its boolean is named value, unlike the flag or enabled fields of the other single-boolean
     * events.
     */
    public static class BoolValueEvent {
        public boolean value;

        public BoolValueEvent(boolean value) {
            this.value = value;
        }
    }

    /**
     * The constructor argument text is stored in value.
     */
    public static class SingleStringEvent {
        public String value;

        public SingleStringEvent(String text) {
            this.value = text;
        }
    }

    public static class BooleanEvent {
        public boolean flag;

        public BooleanEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * One loading boolean, copied from the argument.
     */
    public static class LoadingEvent {
        public boolean loading;

        public LoadingEvent(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * The argument named level is stored in value; NumberEvent holds the same single int.
     */
    public static class IntEvent {
        public int value;

        public IntEvent(int level) {
            this.value = level;
        }
    }

    public static class NumberEvent {
        public int value;

        public NumberEvent(int value) {
            this.value = value;
        }
    }

    /**
     * The constructor takes an int and widens it to long, so this event can carry at most
     * Integer.MAX_VALUE even though the field is a long.
     */
    public static class LongEvent {
        public long value;

        public LongEvent(int level) {
            this.value = level;
        }
    }

    /**
     * The argument named url is stored in text.
     */
    public static class TextEvent {
        public String text;

        public TextEvent(String url) {
            this.text = url;
        }

    }

    /**
     * The argument named result is stored in text, alongside the flag.
     */
    public static class BooleanTextEvent {
        public boolean flag;
        public String text;

        public BooleanTextEvent(boolean flag, String result) {
            this.text = result;
            this.flag = flag;
        }

    }

    /**
     * The argument named result is stored in value.
     */
    public static class ValueTextEvent {
        public String value;

        public ValueTextEvent(String result) {
            this.value = result;
        }
    }

    public static class FlagMessageEvent {
        public String message;
        public boolean flag;

        public FlagMessageEvent(boolean flag, String message) {
            this.flag = flag;
            this.message = message;
        }
    }

    /**
     * The argument named type is stored in value; StringHolderEvent, StringValueEvent and
     * SingleStringEvent share this single-String shape.
     */
    public static class StringEvent {
        public String value;

        public StringEvent(String type) {
            value = type;
        }
    }

    public static class StringHolderEvent {
        public String value;

        public StringHolderEvent(String value) {
            this.value = value;
        }
    }

    /**
     * Has its own message field, separate from the outer class's static message; constructing one
     * leaves that static untouched.
     */
    public static class MessageEvent {
        public String message;

        public MessageEvent(String result) {
            this.message = result;
        }
    }

    /**
     * Profile snapshot for subscribers. The long constructor leaves type unset, and the short one
     * leaves the text fields, userReward and userSubscribe null; unset ints stay 0.
     */
    public static class UserInfoEvent {
        public int scores;
        public int sex;
        public int points;
        public String type;
        public String userDes;
        public String userCover;
        public int inviteNum;
        public String nickName;
        public String address;
        public String faceUrl;
        public AccountBaseInfo.InteractionEntity interaction;
        public AccountBaseInfo.userRewardBean userReward;

        public AccountBaseInfo.userSubscribeBean userSubscribe;

        /**
         * Arguments do not map by name: follow is stored in sex, sex in points, and type in
         * nickName. UserManager passes 0 as sex and the account's getSex() as follow, so the
         * event's sex field holds the account's sex and points is 0.
         */
        public UserInfoEvent(int score, int sex, int inviteNum, AccountBaseInfo.InteractionEntity interaction, String type, String address,
                             String faceUrl, String userDes, String userCover, int follow, AccountBaseInfo.userRewardBean reward, AccountBaseInfo.userSubscribeBean subscribe) {
            this.sex = follow;
            this.scores = score;
            this.userDes =userDes;
            this.userCover =userCover;
            this.points = sex;
            this.inviteNum = inviteNum;
            // A null interaction is replaced with an empty InteractionEntity; both constructors do
            // this, so interaction is non-null after either.
            this.interaction = interaction != null ? interaction : new AccountBaseInfo.InteractionEntity();
            // A null reward becomes a new bean with an empty userRewardUrl; subscribe gets no such
            // default and can stay null.
            if (reward == null) {
                reward = new AccountBaseInfo.userRewardBean();
                reward.userRewardUrl = "";
            }
            this.userReward = reward;
            this.nickName = type;
            this.address = address;
            this.faceUrl = faceUrl;
            this.userSubscribe = subscribe;

        }

        /**
         * CommitScoreResultCallback passes (0, score, 0, type, null) here, so scores is 0, points
         * holds the earned score, and interaction is an empty entity.
         */
        public UserInfoEvent(int score, int sex, int inviteNum, String type, AccountBaseInfo.InteractionEntity interaction) {
            this.type = type;
            this.scores = score;
            this.points = sex;
            this.inviteNum = inviteNum;
            this.interaction = interaction != null ? interaction : new AccountBaseInfo.InteractionEntity();
        }

    }

    /**
     * The argument status is stored in success. UserManager posts this event with false and the
     * error text when refreshing user info fails.
     */
    public static class StatusEvent {
        public boolean success;
        public String message;

        public StatusEvent(boolean status, String message) {
            this.success = status;
            this.message = message;
        }
    }

    /**
     * Constructor order is name, selected, index, count.
     */
    public static class DetailEvent {
        public boolean selected;
        public int index;
        public int count;
        public String name;

        public DetailEvent(String name, boolean selected, int index, int count) {
            this.name = name;
            this.selected = selected;
            this.index = index;
            this.count = count;
        }
    }

    /**
     * Two strings, kept in argument order.
     */
    public static class TwoStringEvent
    {
        public String first;
        public String second;

        public TwoStringEvent(String first, String second)
        {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * account can be null, because UserManager posts AccountEvent(null) when a user info reply
     * does not parse.
     */
    public static class AccountEvent {
        public Account account;

        public AccountEvent(Account account) {
            this.account = account;
        }
    }

    public static class FlagTextEvent {
        public boolean flag;
        public String text;

        public FlagTextEvent(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }

    /**
     * An int with a text. IntTextPairEvent has the same fields but takes its int under the
     * argument name flag.
     */
    public static class IntTextEvent {
        public int value;
        public String text;

        public IntTextEvent(int value, String text) {
            this.value = value;
            this.text = text;
        }
    }

    /**
     * The two-argument constructor leaves extra null; only the three-argument form sets it.
     */
    public static class ExtendedFlagTextEvent {
        public boolean flag;
        public String text;
        public String extra;

        public ExtendedFlagTextEvent(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }

        public ExtendedFlagTextEvent(boolean flag, String text, String extra) {
            this.flag = flag;
            this.text = text;
            this.extra = extra;
        }
    }

    /**
     * A boolean, a text and a second boolean in extra. ShowTextEvent, FlagTextExtraEvent and
     * FlagTextFlagEvent repeat this shape as separate message types.
     */
    public static class HiddenTextEvent {
        public boolean flag;
        public String text;
        public boolean extra;

        public HiddenTextEvent(boolean flag, String text, boolean extra) {
            this.flag = flag;
            this.text = text;
            this.extra = extra;
        }
    }

    public static class ShowTextEvent {
        public boolean flag;
        public String text;
        public boolean extra;

        public ShowTextEvent(boolean flag, String text, boolean extra) {
            this.flag = flag;
            this.text = text;
            this.extra = extra;
        }
    }

    public static class FlagTextExtraEvent {
        public boolean flag;
        public String text;
        public boolean extra;

        public FlagTextExtraEvent(boolean flag, String text, boolean extra) {
            this.flag = flag;
            this.text = text;
            this.extra = extra;
        }
    }

    /**
     * Four strings stored by position from f, s, t and fo.
     */
    public static class FourStringEvent
    {
        public String first;
        public String second;
        public String third;
        public String fourth;

        public FourStringEvent(String f, String s, String t, String fo)
        {
            this.first = f;
            this.second = s;
            this.third = t;
            this.fourth = fo;
        }
    }
    /**
     * Three strings stored by position.
     */
    public static class ThreeStringEvent
    {
        public String first;
        public String second;
        public String third;

        public ThreeStringEvent(String f, String s, String t)
        {
            this.first = f;
            this.second = s;
            this.third = t;
        }
    }

    /**
     * Keeps the caller's map reference, so changes made to that map after posting are visible
     * through map.
     */
    public static class MapEvent
    {
        public HashMap<String,Object> map;

        public MapEvent(HashMap<String,Object>m)
        {
            this.map = m;
        }
    }

    public static class ChangedEvent {
        public boolean flag;
        public String text;

        public ChangedEvent(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }

    /**
     * The third argument, named not, is stored in second.
     */
    public static class FlagTwoTextEvent {
        public boolean flag;
        public String first;
        public String second;

        public FlagTwoTextEvent(boolean flag, String first,String not) {
            this.flag = flag;
            this.first = first;
            this.second = not;
        }
    }

    /**
     * Same fields and mapping as FlagTwoTextEvent, but a separate message class.
     */
    public static class FlagTwoStringEvent {
        public boolean flag;
        public String first;
        public String second;

        public FlagTwoStringEvent(boolean flag, String first,String not) {
            this.flag = flag;
            this.first = first;
            this.second = not;
        }
    }


    /**
     * Arguments come text first, then flag, which is the reverse of ToggleTextEvent and the other
     * flag-plus-text events.
     */
    public static class TextFlagEvent {
        public boolean flag;
        public String text;

        public TextFlagEvent(String text, boolean flag) {
            this.flag = flag;
            this.text = text;
        }
    }

    public static class IntentEvent {
        public Intent intent;

        public IntentEvent(Intent intent) {
            this.intent = intent;
        }
    }

    /**
     * Arguments run id, title, url, related, advList, cover, source; related comes before advList,
     * which differs from the field order.
     */
    public static class VideoDetailEvent
    {
        public String id;
        public String title;
        public String url;
        public String cover;
        public List<AdvBean> advList;
        public String source;
        public List<VideoDetailResponse.RelatedEntity> related;

        public VideoDetailEvent( String i, String t, String u, List<VideoDetailResponse.RelatedEntity>r,List<AdvBean> l, String c, String s ) {
            this.id = i;
            this.title = t;
            this.url = u;
            this.related =r;
            this.advList = l;
            this.cover = c;
            this.source = s;
        }
    }

    public static class StateEvent {
        public boolean flag;
        public String text;

        public StateEvent(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }

    /**
     * Arguments run text, flag, bitmap; the Bitmap is held by reference.
     */
    public static class BitmapEvent {
        public Bitmap bitmap;
        public boolean flag;
        public String text;

        public BitmapEvent(String text, boolean flag, Bitmap bitmap) {
            this.flag = flag;
            this.text = text;
            this.bitmap = bitmap;
        }
    }

    /**
     * The arguments (pos, flag, incream) land in first, second and value; the int is last in the
     * call but sits between the two booleans among the fields.
     */
    public static class FlagPairEvent{
        public boolean first;
        public int value;
        public boolean second;

        public FlagPairEvent(boolean pos, boolean flag, int incream) {
            this.first = pos;
            this.second = flag;
            this.value = incream;
        }

    }

    /**
     * The names cross over: the String pgcId is stored in the field value, and the boolean
     * argument named value goes to second; pos goes to first.
     */
    public static class FlagTextPairEvent{
        public boolean first;
        public String text;
        public String value;
        public boolean second;

        public FlagTextPairEvent(boolean pos, String text, String pgcId, boolean value) {
            this.first = pos;
            this.second = value;
            this.text = text;
            this.value = pgcId;
        }

    }

    public static class BitmapOnlyEvent{
        public Bitmap bitmap;

        public BitmapOnlyEvent(Bitmap b) {
            this.bitmap = b;
        }
    }


    /**
     * The argument first goes to success, and value goes to message.
     */
    public static class ResultEvent{
        public boolean success;
        public String message;

        public ResultEvent(boolean first, String value) {
            this.success = first;
            this.message = value;
        }
    }

    public static class ReporterEvent {
        public BaoLiaoReporterBean reporter;
        public ReporterEvent(BaoLiaoReporterBean rep) {
            this.reporter = rep;
        }
    }

    /**
     * The argument d is stored in detail; constructor order is code, text, detail.
     */
    public static class CodeTextEvent {
        public int code;
        public String text;
        public String detail;

        public CodeTextEvent(int code, String text, String d) {
            this.text = text;
            this.code = code;
            this.detail = d;
        }
    }

    /**
     * i goes to first and j to second.
     */
    public static class IntPairEvent {
        public int first;
        public int second;

        public IntPairEvent(int i, int j) {
            this.first = i;
            this.second = j;
        }
    }

    public static class TextHolderEvent {
        public String text;

        public TextHolderEvent(String text) {
            this.text = text;
        }
    }

    public static class StringValueEvent {
        public String value;

        public StringValueEvent(String text) {
            this.value = text;
        }
    }

    /**
     * Same fields as FlagTextIntEvent, but a separate message class.
     */
    public static class CountedTextEvent {
        public boolean flag;
        public String text;
        public int count;

        public CountedTextEvent(boolean flag, String text, int count) {
            this.flag = flag;
            this.text = text;
            this.count = count;
        }
    }

    public static class TextCountEvent {
        public String text;
        public int count;

        public TextCountEvent(String text, int count) {
            this.text = text;
            this.count = count;
        }
    }

    public static class ToggleTextEvent {
        public boolean flag;
        public String text;

        public ToggleTextEvent(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }

    /**
     * The int argument named flag is stored in value.
     */
    public static class IntTextPairEvent {
        public int value;
        public String text;

        public IntTextPairEvent(int flag, String text) {
            this.value = flag;
            this.text = text;
        }
    }

    public static class FlagTextResultEvent {
        public boolean flag;
        public String text;

        public FlagTextResultEvent(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }

    public static class FlagTextIntEvent {
        public boolean flag;
        public String text;
        public int count;

        public FlagTextIntEvent(boolean flag, String text, int count) {
            this.flag = flag;
            this.text = text;
            this.count = count;
        }
    }




    /**
     * Three ints stored by position.
     */
    public static class TripleIntEvent {
        public int first;
        public int second;
        public int third;

        public TripleIntEvent(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    public static class OrderedTextEvent {
        public int order;
        public String text;

        public OrderedTextEvent(int order, String text) {
            this.order = order;
            this.text = text;
        }
    }

    /**
     * Arguments end with index, total, duration, which differs from the field order; duration is a
     * long, while index and total are ints.
     */
    public static class AudioArticleEvent {
        public String articleId;
        public String title;
        public String cover;
        public List<AudioArticleBean.labelsBean> labels;
        public int index;
        public long duration ;
        public int total;

        public AudioArticleEvent(String articleId, String title, String cover, List<AudioArticleBean.labelsBean> labels, int index,int total,long duration) {
            this.articleId = articleId;
            this.title = title;
            this.cover = cover;
            this.labels = labels;
            this.index = index;
            this.total = total;
            this.duration = duration;
        }
    }

    /**
     * Five strings stored by position from f, s, t, fo and fi.
     */
    public static class FiveStringEvent
    {
        public String first;
        public String second;
        public String third;
        public String fourth;
        public String fifth;

        public FiveStringEvent(String f, String s, String t, String fo, String fi)
        {
            this.first = f;
            this.second = s;
            this.third = t;
            this.fourth = fo;
            this.fifth = fi;
        }
    }

    public static class FlagOnlyEvent {
        public boolean flag;

        public FlagOnlyEvent(boolean flag) {
            this.flag = flag;
        }
    }
    /**
     * The argument value goes to first, and text goes to second.
     */
    public static class PairTextEvent {
        public String  first;
        public String second;

        public PairTextEvent(String value, String text) {
            this.first = value;
            this.second = text;
        }
    }


    /**
     * name starts as an empty string and is replaced only by an argument that StringUtils does not
     * report as blank; a blank argument leaves that default. value is stored as given.
     */
    public static class NameEvent {
        public String value;
        public String name = "";

        public NameEvent(String name, String value) {
            if (!StringUtils.isBlank(name)) {
                this.name = name;
            }
            this.value = value;
        }
    }

    /**
     * The argument listcurrent is stored in list, keeping the caller's ArrayList reference
     * together with the current item, the selected flag, position, count, total and tag.
     */
    public static class TvcastProgrammeEvent {

        public ArrayList<TvcastProgrammeBean.SvaListBean> list;
        public TvcastProgrammeBean.SvaListBean current;
        public boolean selected;
        public int position;
        public int count;
        public int total;
        public String tag;
        public TvcastProgrammeEvent(ArrayList<TvcastProgrammeBean.SvaListBean> listcurrent, TvcastProgrammeBean.SvaListBean current, boolean selected, int position, int count, int total, String tag) {
            this.current = current;
            this.selected = selected;
            this.list = listcurrent;
            this.position = position;
            this.count = count;
            this.total = total;
            this.tag = tag;
        }
    }



    public static class UrlEvent {
        public String url;

        public UrlEvent(String url) {
            this.url = url;
        }
    }

    /** A subscribe request succeeded; the lists flip the picked column's state. */
    public static class ActiveEvent {
        public boolean active;

        public ActiveEvent(boolean active) {
            this.active = active;
        }
    }

    /** Elder (large type) mode was switched; enabled is the new state. */
    public static class EnabledChangeEvent {
        public boolean enabled;

        public EnabledChangeEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * One more boolean-text-boolean holder, matched separately from HiddenTextEvent and its
     * look-alikes.
     */
    public static class FlagTextFlagEvent {
        public boolean flag;
        public String text;
        public boolean extra;

        public FlagTextFlagEvent(boolean flag, String text, boolean extra) {
            this.flag = flag;
            this.text = text;
            this.extra = extra;
        }
    }

    /** The home bottom tab moved from one index to another. */
    public static class PairEvent {
        public int fromIndex;
        public int toIndex;

        public PairEvent(int fromIndex, int toIndex) {
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
        }
    }

    /** The community (shequ) web home was shown or hidden. */
    public static class ShequVisibleEvent {
        public boolean visible;

        public ShequVisibleEvent(boolean visible) {
            this.visible = visible;
        }
    }
}
