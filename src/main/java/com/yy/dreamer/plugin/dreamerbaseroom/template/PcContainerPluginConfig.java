/*
 * Loads and swaps the UI component configs of a PC channel room as its room type, layout and PK
 * state change. onInit stores the processed launch bundle in static state, registers listeners and
 * may preload skill seat info. onInitFinish loads the common components, starts listening for room
 * info and subscribes to a subject that every trigger feeds: the first bundle parse, room info
 * responses, room info broadcasts and PK status bus events. Events are throttled, run on the main
 * thread, checked by isValidLoad and then passed to dispatchLoadComponents, which picks the tag
 * group configs, merges UGC or PK play configs and commits the load. onRelease disposes the
 * subscription and clears the shared state, so the static bundle accessors return null afterwards.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template;

import midatia.MidaTiaPkStatusEvent;

import locator.ServiceLocator;

import pk.PkStatus;

import app.room.config.RoomFeatureConfig;

import roomtag.RoomTagGroupProvider;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.BranchContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.duowan.mobile.dispatcher.GameCenterDispatcher;
import com.duowan.mobile.dispatcher.RoomInfoListener;
import com.duowan.mobile.dispatcher.model.LayoutConfig;
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast;
import com.duowan.mobile.dispatcher.model.RoomInfoResp;
import com.duowan.mobile.dispatcher.model.RoomType;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.dreamer.baseroom.common.IPcCommonApi;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig;
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadManagerWrapper;
import com.yy.mobile.plugin.fennero.ui.dlc.FunApi;
import com.yy.mobile.util.NumberParser;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.util.ChannelEventCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * pc渠道容器管理类
 */
public class PcContainerPluginConfig extends BranchContainerConfig implements EventCompat, RoomInfoListener, ChannelEventCenter.EventListener {

    /**
     * Also returned by getType as this container's type string.
     */
    private static final String TAG = "PcContainerPluginConfig";

    /**
     * Created lazily on the first onEventBind and reused by later binds.
     */
    private EventBinder mEventBinder;

    /**
     * Static, so every instance and the static setUp...WithBundle accessors share it. It is
     * written by onInit and set to null by onRelease, so the accessors return null before init and
     * after release.
     */
    private static Bundle mBundle;

    /**
     * Single funnel for all component-update triggers. A BehaviorSubject keeps its latest event,
     * so an event pushed before subscribeUpdateComponentEvent runs reaches the subscriber when it
     * subscribes. onRelease sets it to null, which is why every producer checks it for null.
     */
    private BehaviorSubject<UpdateComponentEvent> updateComponentSubject = BehaviorSubject.create();
    /**
     * Kept so onRelease can dispose the subscription.
     */
    private Disposable updateComponentDisposable = null;

    //是否初始化完成
    private boolean isInitFinish = false;

    /**
     * Written only inside the subscriber, after throttling and on the main thread, so a response
     * counts as "last" only once it has been handled.
     */
    private RoomInfoResp mLastRoomInfoResp = null;  // 用于过滤重复的roomInfo消息

    public PcContainerPluginConfig(TrunkContainerConfig mainConfig) {
        super(mainConfig);
    }

    @Override
    public String getType() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"getType"});
        return TAG;
    }

    @Override
    public boolean isIgnoreExpiredData() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"isIgnoreExpiredData"});
        return true;
    }

    @Override
    public void clearData() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"clearData"});
        Logger.debug(TAG, "--->clearData");
    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onEventBind"});
        // Lazy creation lets repeated bind calls share one binder.
        if (mEventBinder == null) {
            mEventBinder = new PcContainerEventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onEventUnBind"});
        // Guard for release paths where no bind ever happened.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    @Override
    protected void onInit(Bundle bundle) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onInit", bundle});
        Logger.info(TAG, "onInit");
        mBundle = DartsApi.getDartsNullable(RoomFeatureConfig.class).processBundle(bundle);

        ChannelEventCenter.getInstance().addListener(this);
        // Binding here means PK bus events can arrive before onInitFinish. They reach the subject,
        // where only the latest one is kept until the subscription exists.
        onEventBind();

        // 初始化当前频道配置
        DartsApi.getDartsNullable(RoomFeatureConfig.class).initializeConfig();

        // 提前获取坐下座位信息
        preloadSkillSeatInfo(bundle);
    }

    /**
     * Runs only when the room class in the bundle equals PC_SKILL. Both sid and ssid must be
     * non-zero, so a missing key, which reads as 0, skips the preload.
     */
    private void preloadSkillSeatInfo(Bundle bundle) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"preloadSkillSeatInfo", bundle});
        int roomClass = bundle.getInt("extra_room_class_type", ZWRoomTagGroupType.NONE.getTagGroupId());
        if (roomClass == ZWRoomTagGroupType.PC_SKILL.getTagGroupId()) {
            long sid = getLongInBundle(bundle, "channel_sid");
            long ssid = getLongInBundle(bundle, "channel_ssid");
            Logger.formatInfo(TAG, "preload skill room seatinfo: %d,%d", new Object[]{sid, ssid});
            if (sid != 0 && ssid != 0) {
                IPcCommonApi service = CoreApiManager.getInstance().getApi(IPcCommonApi.class);
                service.preloadSkillSeatInfo(sid, ssid);
            }
        }
    }

    /**
     * Reads a long from a value stored either as a String or as any Number. For example, Integer 7
     * gives 7L and "12345" is parsed. A missing key or any other type gives 0.
     */
    private long getLongInBundle(Bundle bundle, String key) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"getLongInBundle", bundle, key});
        long value = 0;

        Object obj = bundle.get(key);
        if (obj instanceof String) {
            value = NumberParser.parseLong((String) obj);
        }

        if (obj instanceof Number) {
            value = ((Number) obj).longValue();
        }

        return value;
    }

    @Override
    protected void onInitFinish() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onInitFinish"});
        // Set first so that isValidLoad accepts the events handled after this point.
        isInitFinish = true;

        // 加载常驻组件
        loadCommonComponents();

        // 监听房间信息的变化
        GameCenterDispatcher.INSTANCE.addRoomInfoListener(this);

        // 订阅组件更新事件
        subscribeUpdateComponentEvent();
    }

    @Override
    protected void onUnInit() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onUnInit"});
        // Only the channel listener is removed here; the subscription, room info listener and
        // event binding are torn down in onRelease.
        ChannelEventCenter.getInstance().removeListener(this);
    }

    @Override
    public void onInit() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onInit"});
    }

    /**
     * 订阅组件加载/卸载事件(注意：必须在加载初始化完成后)
     *
     */
    private void subscribeUpdateComponentEvent() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"subscribeUpdateComponentEvent"});

        // throttleLast keeps only the last event in each 200 ms window. For example, a response at
        // 0 ms and a broadcast at 150 ms lead to a single handling, of the broadcast.
        // onTerminateDetach drops the references to the consumers once the stream terminates.
        updateComponentDisposable = updateComponentSubject
                .throttleLast(200, TimeUnit.MILLISECONDS)   //200ms 内收到的事件只取最后一个触发
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Consumer<UpdateComponentEvent>() {
                    private void handleUpdateEvent(UpdateComponentEvent updateEvent)
                    {
                        LogInjectManager.info("Inject_PcContainerPluginConfig$1", new Object[]{"accept", updateEvent});
                        Logger.info(TAG, "subscribeUpdateComponent event=" + updateEvent);
                        
                        // Events that carry no room info keep the previous value, such as the
                        // first-subscribe event and PK-triggered events.
                        if (updateEvent.getRoomInfo() != null) {
                            mLastRoomInfoResp = updateEvent.getRoomInfo();
                        }

                        // The room info above is recorded even when the load is rejected, so a
                        // later PK event can still reparse it.
                        if (!isValidLoad(updateEvent.getTagGroupType())) {
                            Logger.warn(TAG, "subscribeUpdateComponent is not valid Load !!!");
                            return;
                        }

                        dispatchLoadComponents(updateEvent.getTagGroupType());
                    }

                    @Override
                    public void accept(@NonNull UpdateComponentEvent updateEvent) throws Exception {
                        LogInjectManager.info("Inject_PcContainerPluginConfig$1", new Object[]{"accept", updateEvent});
                        handleUpdateEvent(updateEvent);
                    }
                }, new Consumer<Throwable>() {
                    private void handleUpdateError(Throwable throwable)
                    {
                        LogInjectManager.info("Inject_PcContainerPluginConfig$2", new Object[]{"accept", throwable});
                        Logger.error(TAG, "subscribeUpdateComponent error ->" + throwable);
                    }

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogInjectManager.info("Inject_PcContainerPluginConfig$2", new Object[]{"accept", throwable});
                        handleUpdateError(throwable);
                    }
                });

        // 第一次触发，解析房间信息上报组件加载
        ZWRoomTagGroupType zwRoomTagGroupType = parseBundleExtraInfo(mBundle);
        ServiceLocator.getService(RoomTagGroupProvider.class).getCurrentZWRoomTagGroupType();
        // NONE means the room type is not known yet, so no first event is pushed and loading waits
        // for room info.
        if (updateComponentSubject != null && zwRoomTagGroupType != ZWRoomTagGroupType.NONE) {
            updateComponentSubject.onNext(new UpdateComponentEvent(null, "subscribe first", zwRoomTagGroupType));
        }
    }

    /**
     * 上报事件，前往加载UI组件
     * @param curRoomTagGroupType
     */
    private void dispatchLoadComponents(ZWRoomTagGroupType curRoomTagGroupType)
    {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"dispatchLoadComponents", curRoomTagGroupType});
        Logger.info(TAG, "dispatchLoadComponents curRoomTagGroupType=" + curRoomTagGroupType);

        Logger.info(TAG, "#UI路径##频道模板#PC频道，初始加载：" + curRoomTagGroupType);

        // Config most recently loaded by the wrapper, compared below to avoid reloading the same
        // tag group.
        FunApi lastConfig = DynamicLoadManagerWrapper.instance.getLastConfig();
        if (lastConfig != null) {
            Logger.info(TAG, "lastConfig getZWRoomTagGroupType: " + lastConfig.getTagGroupType());
        }


        FunApi configs = PcConfigWrapper.Companion.forTagGroupType(curRoomTagGroupType);
        FunApi loadConfigs; // 真正加载的UI模块配置
        // A new or changed tag group loads its own configs merged with any play overrides. For the
        // same tag group, only the play overrides are passed, so a repeated type, such as after a
        // PK status change, swaps play components alone. When both are null nothing is loaded.
        if (lastConfig == null || lastConfig.getTagGroupType() != curRoomTagGroupType) {
            loadConfigs = replacePlayComponentsIfNeed(configs);
        } else {
            loadConfigs = replacePlayComponentsIfNeed(null);
        }
        if (loadConfigs != null) {
            DynamicLoadManagerWrapper.instance.load(loadConfigs, false);
        }

        // Commit runs on every dispatch, even when nothing was loaded above.
        DynamicLoadManagerWrapper.instance.commit();
    }

    @Nullable
    @Override
    public Object onReceiveGameInfo(@Nullable RoomInfoResp response, @NonNull Continuation<? super Unit> continuation) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onReceiveGameInfo", response, continuation});
        Logger.info(TAG, "onReceiveGameInfo response:" + response);

        try {
            // A null response, or a null subject after release, takes the else branch.
            if (response != null && updateComponentSubject != null) {
                // A response is dropped as a duplicate only if room type, room id, the non-null
                // layout config and both non-null seat infos' sid and ssid all match. Any null
                // layout or seat info lets it through. Two identical responses within one throttle
                // window both pass, because the last one is stored only after throttling.
                if (mLastRoomInfoResp != null
                    && mLastRoomInfoResp.getRoomType() == response.getRoomType()
                    && mLastRoomInfoResp.getRoomId() == response.getRoomId()
                    && mLastRoomInfoResp.getLayoutConfig() != null
                    && mLastRoomInfoResp.getLayoutConfig().equals(response.getLayoutConfig())
                    && mLastRoomInfoResp.getSeatInfo() != null
                    && response.getSeatInfo() != null
                    && mLastRoomInfoResp.getSeatInfo().getSid() == response.getSeatInfo().getSid()
                    && mLastRoomInfoResp.getSeatInfo().getSsid() == response.getSeatInfo().getSsid())
                {
                    Logger.warn(TAG, "onReceiveGameInfo receive last response is same !");
                    return null;
                }

                ZWRoomTagGroupType roomTagGroupType = RoomTagGroupConfig.INSTANCE.parseRoomTagGroupType(response.getRoomType(), response.getLayoutConfig(), false);
                Logger.info(TAG, "onReceiveGameInfo post type:" + roomTagGroupType);
                updateComponentSubject.onNext(new UpdateComponentEvent(response, "onReceiveGameInfo response", roomTagGroupType));

            } else {
                Logger.info(TAG, "onReceiveGameInfo reset lastRoomInfoResp to null !");
                // Clearing this means the next response can never be treated as a duplicate.
                mLastRoomInfoResp = null;
            }
        } catch (Exception e) {
            // Failures are logged and swallowed. The method returns null on every path.
            Logger.info(TAG, "onReceiveGameInfo exception:" + e);
        }
        return null;
    }

    @Nullable
    @Override
    public Object onReceiveGameInfo(@Nullable RoomInfoUpdateCast broadcast, @NonNull Continuation<? super Unit> continuation) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onReceiveGameInfo", broadcast, continuation});
        Logger.info(TAG, "onReceiveGameInfo broadcast:" + broadcast);

        // Broadcasts skip the duplicate check and are converted to a RoomInfoResp, so the
        // subscriber can store them as the last room info.
        if (broadcast != null && updateComponentSubject != null) {
            ZWRoomTagGroupType roomTagGroupType = RoomTagGroupConfig.INSTANCE.parseRoomTagGroupType(broadcast.getRoomType(), broadcast.getLayoutConfig(), false);
            RoomInfoResp roomInfoResp = RoomTagGroupConfig.INSTANCE.toRoomInfoResp(broadcast);
            updateComponentSubject.onNext(new UpdateComponentEvent(roomInfoResp, "onReceiveGameInfo broadcast", roomTagGroupType));
        }
        return null;
    }

    @Override
    public void onRelease() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onRelease"});
        Logger.info(TAG, "onRelease");
        // Disposed before the subject is nulled, so no pending throttled event is handled after
        // release.
        if (updateComponentDisposable != null && !updateComponentDisposable.isDisposed()) {
            updateComponentDisposable.dispose();
        }
        GameCenterDispatcher.INSTANCE.removeRoomInfoListener(this);
        updateComponentSubject = null;
        // Static field: this also affects every instance and all bundle accessors.
        mBundle = null;
        mLastRoomInfoResp = null;

        DynamicLoadManagerWrapper.instance.release();

        onEventUnBind();
    }

    /**
     * 是否是有效的组件加载
     *
     * @return boolean
     */
    private boolean isValidLoad(ZWRoomTagGroupType curRoomTagGroupType) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"isValidLoad", curRoomTagGroupType});
        String error = null;

        if (curRoomTagGroupType == null) {
            error = "isValidLoad roomTagGroupType = null";
        } else if (!isInitFinish) {
            error = "isValidLoad isInitFinish = false";
        }

        if (error != null) {
            Logger.warn(TAG, error);
            return false;
        }

        return true;
    }

    /**
     * 加载通用常驻组件
     */
    private void loadCommonComponents(){
        // No commit is issued here; it follows in the first dispatchLoadComponents.
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"loadCommonComponents"});
        Logger.info(TAG, "loadCommonComponents");

        FunApi commonConfigs = PcConfigWrapper.COMMON.getConfigs();

        DynamicLoadManagerWrapper.instance.load(commonConfigs, false);
    }

    /**
     * 从bundle或房间缓存解析房间标签组类型
     *
     * @return ZWRoomTagGroupType
     */
    private ZWRoomTagGroupType parseBundleExtraInfo(final Bundle bundle) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"parseBundleExtraInfo", bundle});

        // 解析房间类型信息
        ZWRoomTagGroupType type;
        if (bundle != null && bundle.containsKey("extra_room_class_type") // 包含房间类型信息
                && bundle.containsKey("extra_room_layout_config")) {  // 包含布局类型信息
            int roomClass = bundle.getInt("extra_room_class_type", ZWRoomTagGroupType.NONE.getTagGroupId());
            String layoutConfig = bundle.getString("extra_room_layout_config", "");
            Logger.info(TAG, "parseBundleExtraInfo roomClass:" + roomClass + ", layoutConfig:" + layoutConfig);
            if (roomClass == ZWRoomTagGroupType.PC_SKILL.getTagGroupId()) { // 组队房间
                type = RoomTagGroupConfig.INSTANCE.parseRoomTagGroupType(RoomType.ROOM_ZHUIYA.getValue(), layoutConfig, false);
            } else {
                type = ZWRoomTagGroupType.Companion.fromTagGroupId(roomClass);
            }
        } else { // 没有从bundle解析制定标签信息，从room缓存信息获取
            int roomType = GameCenterDispatcher.INSTANCE.getRoomCache().getRoomType();
            LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getRoomCache().getLayoutConfig();
            Logger.info(TAG, "parseBundleExtraInfo fromCache roomType:" + roomType + ", layoutConfig:" + layoutConfig);
            type = RoomTagGroupConfig.INSTANCE.fromCache(roomType, layoutConfig, false);
        }

        return type;
    }

    /**
     * 按需替换玩法组件配置
     *
     * @param typeConfigs FunApi
     * @return FunApi
     */
    private FunApi replacePlayComponentsIfNeed(final FunApi typeConfigs) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"replacePlayComponentsIfNeed", typeConfigs});

        FunApi configs = typeConfigs;

        // 替换UGC组件
        if (ServiceLocator.getService(ITemplateManager.class).isUGC()) {
            Logger.info(TAG, "replaceUGCComponentsIfNeed ok !");

            FunApi playConfigs = PcConfigWrapper.PLAY_UGC.getConfigs();
            configs = (configs == null) ? playConfigs : DynamicLoadManagerWrapper.instance.merge(playConfigs, configs);
        }

        // PK场景 || PK结算场景 || PK回到房间场景
        if (ServiceLocator.getService(PkStatus.class).isPkPlaying() ||
                ServiceLocator.getService(PkStatus.class).isPKPunishing() ||
                ServiceLocator.getService(PkStatus.class).isPKStopped()){
            Logger.info(TAG, "replacePKComponentsIfNeed ok! PK status in play、punish、stop");

            // isWeldaZoRoom selects TEAM_FIGHT_VIDEO; otherwise TEAM_FIGHT is used.
            FunApi playConfigs = (ServiceLocator.getService(ITemplateManager.class).isWeldaZoRoom()
                    ? PcConfigWrapper.TEAM_FIGHT_VIDEO // 视频房间
                    : PcConfigWrapper.TEAM_FIGHT).getConfigs();
            configs = (configs == null) ? playConfigs : DynamicLoadManagerWrapper.instance.merge(playConfigs, configs);
        }

        if (configs != null) {
            Logger.info(TAG, "replaceComponents Done->playConfigs:" + configs.getTagGroupType());
            Logger.info(TAG, "#UI路径##频道模板#PC频道，玩法替换->true:" + configs.getTagGroupType());
        } else {
            Logger.info(TAG, "replaceComponents Done-> no need replace ~");
            Logger.info(TAG, "#UI路径##频道模板#PC频道，玩法替换->false");
        }

        return configs;
    }


    /**
     * 为PcChannelCompatComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpPcChannelCompatComponentWithBundle() {
        // All seven setUp...WithBundle accessors return the same shared static bundle.
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpPcChannelCompatComponentWithBundle"});
        return mBundle;
    }

    /**
     * 为PcChatContainerComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpSyroVioContainerComponentWithBundle() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpSyroVioContainerComponentWithBundle"});
        return mBundle;
    }

    /**
     * 为PcTopContainerComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpPcTopContainerComponentWithBundle() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpPcTopContainerComponentWithBundle"});
        return mBundle;
    }

    /**
     * 为PcExtraContainerComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpPcExtraContainerComponentWithBundle() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpPcExtraContainerComponentWithBundle"});
        return mBundle;
    }

    /**
     * 为PcBottomContainerComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpPcBottomContainerComponentWithBundle() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpPcBottomContainerComponentWithBundle"});
        return mBundle;
    }

    /**
     * 为PcSideCarouselContainerComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpPcSideCarouselContainerComponentWithBundle() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpPcSideCarouselContainerComponentWithBundle"});
        return mBundle;
    }

    /**
     * 为PCRoomSeatContainerComponent组件的属性Bundle进行赋值
     *
     * @return Bundle
     */
    public static Bundle setUpElvoDexSeatContainerComponentWithBundle() {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"setUpElvoDexSeatContainerComponentWithBundle"});
        return mBundle;
    }

    /**
     * Re-runs component dispatch when the PK status changes, so replacePlayComponentsIfNeed sees
     * the new PK state. It prefers reparsing the last room info and falls back to the tag group of
     * the last loaded config. Both usually match the loaded type, so only the play overrides
     * change.
     */
    @BusEvent(scheduler = 2)
    public void onMidaTiaPkRoomStatusUpdateEvent(MidaTiaPkStatusEvent event) {
        LogInjectManager.info("Inject_PcContainerPluginConfig", new Object[]{"onMidaTiaPkRoomStatusUpdateEvent", event});
        Logger.info(TAG, "onMidaTiaPkRoomStatusUpdateEvent status=" + event.getStatus() + ", closePkWay=" + event.getClosePkWay());

        try {
            // Countdown events are ignored entirely.
            if (ServiceLocator.getService(PkStatus.class).isPKCountdown()) {
                Logger.info(TAG, "onMidaTiaPkRoomStatusUpdateEvent isPKCountdown...");
                return;
            }

            if (mLastRoomInfoResp != null && updateComponentSubject != null) {
                ZWRoomTagGroupType roomTagGroupType = RoomTagGroupConfig.INSTANCE.parseRoomTagGroupType(mLastRoomInfoResp.getRoomType(), mLastRoomInfoResp.getLayoutConfig(), false);
                updateComponentSubject.onNext(new UpdateComponentEvent(null, "from midaTiaPkRoomStatusUpdate (parse lastRoomInfoResp)", roomTagGroupType));
                return;
            }

            FunApi lastConfig = DynamicLoadManagerWrapper.instance.getLastConfig();
            if (lastConfig != null && lastConfig.getTagGroupType() != null) {
                // The field is read once into a local, so the null check and onNext use the same
                // reference.
                BehaviorSubject<UpdateComponentEvent> subjectBackup = updateComponentSubject;
                if (subjectBackup != null) {
                    subjectBackup.onNext(new UpdateComponentEvent(null, "from midaTiaPkRoomStatusUpdate (get lastConfig)", lastConfig.getTagGroupType()));
                } else {
                    Logger.warn(TAG, "onMidaTiaPkRoomStatusUpdateEvent lastConfig is null...");
                }
            } else {
                Logger.warn(TAG, "onMidaTiaPkRoomStatusUpdateEvent lastConfig is null...");
            }
        } catch (Exception e) {
            Logger.warn(TAG, "onMidaTiaPkRoomStatusUpdateEvent exception " + e);
        }
    }
}
