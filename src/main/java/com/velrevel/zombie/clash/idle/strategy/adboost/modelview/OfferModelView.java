/*
 * Runs an offer-wall screen rendered in the WebView set up by the parent class, using HTML
 * templates from the unzipped template folder. onCreate reads the intent extras, loads
 * offerwall.htm, registers OfferModule under the bridge name OfferBridge and broadcasts a
 * displayed action. The public methods getOfferDatas and getTaskDetailData build the JSON the
 * pages show. gotoTaskDetial, gotoOffer, gotoFollow and gotoMarketByOffer switch pages or act on
 * an offer. The offer list, the chosen offer and the detail flag are static, so they are shared
 * between instances. Picking an offer by index only works after getOfferDatas has filled the list.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.b.JsBridge;
import com.zenratra.utils.b.JsBridgeRegistry;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ImageCache;
import com.zenratra.utils.JsonUtils;
import com.zenratra.utils.RegionUtils;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.module.OfferModule;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferModelView extends WebviewModelView {

    /**
     * Filled only by getOfferDatas; the index passed to gotoTaskDetial and gotoMarketByOffer
     * refers to the list as it was last built.
     */
    private static List<SelfAdData> offerList = null;
    /**
     * The offer that the detail page data and gotoFollow use; set by gotoTaskDetial or
     * gotoMarketByOffer and never cleared in this class.
     */
    private static SelfAdData currentOffer = null;
    /**
     * True while the detail page is shown; onBackPressed reads it to choose between returning to
     * the wall and reporting back as unhandled.
     */
    private static boolean inTaskDetail = false;
    /**
     * From the unique_id extra and appended to both broadcast actions; if the extra is absent,
     * concatenation yields an action ending in "null".
     */
    private String uniqueId = null;
    /**
     * From the ad_task_type extra, default 0, and passed to DataAdapter.getOffer to choose which
     * offers are listed.
     */
    private static int offerType = 0;

    @Override
    public String getPlacementId() {
        return "offer";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private static String buildFileUrl(String filePath) {
        return "file:///" + SelfConstant.upZipTemplatePath+ File.separator + filePath;
    }

    /**
     * The isFinishing check keeps a second call from finishing the activity again.
     */
    public void finish(){
        if(activity !=null && !activity.isFinishing())
            activity.finish();
    }

    /**
     * Reloads offerList and returns one object holding localized tips, device and config fields,
     * and a list array in which each offer is serialized by JsonUtils and then given icon and
     * coins entries.
     */
    public JSONObject getOfferDatas() {
        offerList = DataAdapter.getOffer(offerType);

        String tip = activity.getString(R.string.legionzombie_offer_tip);
        String tipFree = activity.getString(R.string.legionzombie_offer_tip_free);
        String tipEarn = activity.getString(R.string.legionzombie_offer_tip_earn);
        String tipComplete = activity.getString(R.string.legionzombie_offer_complete_action);
        String tipTitle = activity.getString(R.string.legionzombie_offer_tip_title);
        String tipGet = activity.getString(R.string.legionzombie_offer_start);


        JSONObject js = new JSONObject();
        try {
            // The title tip is sent only when coins are hidden; otherwise the key is left out.
            if(!SelfConstant.showCoins)
                js.putOpt("offerTipTitle",tipTitle);
            js.putOpt("offerCoins",SelfConstant.currencyUnit);
            js.putOpt("offerTip",tip);
            js.putOpt("offerTipFree",tipFree);
            js.putOpt("offerTipEarn",tipEarn);
            js.putOpt("offerTipComplete",tipComplete);

            js.putOpt("model", DeviceUtils.getModel());

            js.putOpt("osv", "Android " + DeviceUtils.getOsVersion());
            js.putOpt("lang", PluginConfig.lang);
            js.putOpt("reg", RegionUtils.getRegion());
            js.putOpt("dpi", DeviceUtils.getDpi(PluginHost.appContext));
            js.putOpt("host", PluginConfig.host);
            js.putOpt("utype", PluginConfig.utype);
            js.putOpt("template_install",0);
            js.putOpt("template_follow",1);

            JSONArray offerArray = new JSONArray();
            JSONObject item = null;
            SelfAdData ad = null;
            Iterator<SelfAdData> iterator = offerList.iterator();
            while (iterator.hasNext()) {
                ad = iterator.next();
                // A JSONException while serializing an offer escapes to the outer catch, so no
                // list key is written. A failure inside the inner try only loses that offer's icon
                // or coins.
                item = new JSONObject(JsonUtils.toJson(ad));
                try {
                    // The icon is chosen in order: the cached file, then the remote URL, then the
                    // bundled placeholder.
                    boolean existIcon = ImageCache.getInstance().isCached(ad.iconurl);
                    if (existIcon) {
                        // Keeps the text after the last slash, so a/b/icon.png gives icon.png;
                        // with no slash the whole URL is kept.
                        String iconName = ad.iconurl.substring((ad.iconurl.lastIndexOf("/") == -1) ? 0 : ad.iconurl.lastIndexOf("/") + 1);
                        item.putOpt("icon", "file:///" + PluginConfig.cacheDir+com.zenratra.utils.ImageCacheNames.fileName(iconName));
                    }else if(!TextUtils.isEmpty(ad.iconurl)) {
                        item.putOpt("icon", ad.iconurl);
                    }else{
                        item.putOpt("icon", "file:///android_res/drawable/legionzombie_placeholder.png");
                    }
                    // With coins shown, the raw coins and the exchange rate go to the page;
                    // otherwise the coins slot carries the start text.
                    if(SelfConstant.showCoins){
                        item.putOpt("coins", ad.coins);
                        item.putOpt("exchange", SelfConstant.exchange);
                    }else{
                        item.putOpt("coins", tipGet);
                    }
                }catch (JSONException e){
                    LogUtils.logException(e);
                }
                offerArray.put(item);
            }
            js.putOpt("list", offerArray);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return js;
    }

    /**
     * Returns an empty object when no offer is chosen. Otherwise it sets inTaskDetail, so that
     * back returns to the wall, fills the detail fields and logs a show event for the offer.
     */
    public JSONObject getTaskDetailData(){

        JSONObject js = new JSONObject();
        if(currentOffer == null)
            return js;

        try{

            inTaskDetail = true;
            // Copies icon into res on the shared offer object, as gotoFollow and gotoMarketByOffer
            // also do, before the offer goes to EventUtils.
            currentOffer.res = currentOffer.icon;

            String tipEarn = activity.getString(R.string.legionzombie_offer_tip_earn);
            String tipGet = activity.getString(R.string.legionzombie_offer_next);

            js.putOpt("showTaskTitle",0);
            if(SelfConstant.showCoins){
                // The amount is coins times exchange, cast to int: 15 at a rate of 2.5 gives 37.5,
                // sent as 37.
                js.putOpt("offerTipEarn",tipEarn+" "+((int)(currentOffer.coins*SelfConstant.exchange)));
                js.putOpt("offerCoins",SelfConstant.currencyUnit);
            }else{
                js.putOpt("offerTipEarn",tipGet);
                js.putOpt("offerCoins","");
            }

            boolean existIcon = ImageCache.getInstance().isCached(currentOffer.iconurl);
            if (existIcon) {
                String iconName = currentOffer.iconurl.substring((currentOffer.iconurl.lastIndexOf("/") ==-1 ? 0 : (currentOffer.iconurl.lastIndexOf("/")+1)));
                js.putOpt("icon", "file://" +PluginConfig.cacheDir+com.zenratra.utils.ImageCacheNames.fileName(iconName));
            }else if(!TextUtils.isEmpty(currentOffer.iconurl)) {
                js.putOpt("icon",currentOffer.iconurl);
            }else {
                js.putOpt("icon", "file:///android_res/drawable/legionzombie_placeholder.png");
            }

            // Each text prefers its offer_ field and falls back to the plain field when that one
            // is null or empty.
            if(!TextUtils.isEmpty(currentOffer.offer_ldesc)) {
                js.putOpt("ldesc",currentOffer.offer_ldesc);
            }else{
                js.putOpt("ldesc",currentOffer.ldesc);
            }
            if(!TextUtils.isEmpty(currentOffer.offer_sdesc)) {
                js.putOpt("sdesc",currentOffer.offer_sdesc);
            }else{
                js.putOpt("sdesc",currentOffer.sdesc);
            }
            if(!TextUtils.isEmpty(currentOffer.offer_title)) {
                js.putOpt("title",currentOffer.offer_title);
            }else{
                js.putOpt("title",currentOffer.title);
            }
        }catch (JSONException e){
            LogUtils.logException(e);
            // On a JSON failure the partly filled object is returned and no show event is logged.
            return js;
        }

        try{
            // Logging errors are caught on their own, so the built data is still returned.
            LogUtils.trace("adboost","offer",null,"show==>"+currentOffer.pkgname);
            if(SelfConstant.hasDataAgent)
                EventUtils.event("offer",null,"show",currentOffer);
        }catch(Exception ex){
            LogUtils.logException(ex);
        }

        return js;
    }

    /**
     * Does nothing if no list has been built yet or i is past its end.
     */
    public void gotoTaskDetial(int i){

        if(offerList == null || offerList.size() <= i)
            return;

        currentOffer = offerList.get(i);
        // currentOffer has to be set before this load, because getTaskDetailData reads it.
        webView.loadUrl(buildFileUrl("taskdetail.htm"));
    }

    public void gotoOffer(){
        inTaskDetail = false;
        webView.loadUrl(buildFileUrl("offerwall.htm"));
    }

    /**
     * Passes currentOffer to ActionUtils.gotoAction under placement offer, then logs a click. Any
     * exception from the action or the logging is caught, so the page is not interrupted.
     */
    public void gotoFollow(){

        if(currentOffer == null)
            return;

        currentOffer.res = currentOffer.icon;
        try{
            ActionUtils.gotoAction(activity,currentOffer,"offer");
            LogUtils.trace("adboost","offer",null,"click==>"+currentOffer.pkgname);
            if(SelfConstant.hasDataAgent)
                EventUtils.event(getPlacementId(),null,"click",currentOffer);
        }catch(Exception ex){
            LogUtils.logException(ex);
        }

    }

    /**
     * Acts on an offer straight from the wall without opening the detail page; inTaskDetail is
     * left as it is.
     */
    public void gotoMarketByOffer(int i){

        if(offerList == null || offerList.size() <= i)
            return;

        currentOffer = offerList.get(i);
        currentOffer.res = currentOffer.icon;
        gotoFollow();


    }

    @Override
    public void onCreate(final Activity activity,Bundle savedInstanceState1){

        // The parent sets activity, the content view and webView, which every step below uses.
        super.onCreate(activity,savedInstanceState1);

        if(activity != null && activity.getIntent() != null){
            Intent intent = activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
            offerType = intent.getIntExtra("ad_task_type", 0);
        }

        try {

            // Reset because the static flag may still be true from an earlier screen.
            inTaskDetail = false;
            webView.loadUrl(buildFileUrl("offerwall.htm"));
            // Register the JS bridge module used by the offer wall page
            JsBridge.getRegistry().clear();
            // The registry is cleared first so that only OfferModule is exposed under OfferBridge;
            // onResume repeats these steps.
            JsBridgeRegistry bridge = JsBridge.getRegistry();
            {
                bridge.setName("OfferBridge");
                bridge.register(OfferModule.class);
            }

            String packageName = PluginHost.appContext.getPackageName();
            // The action is the package name plus .offer.displayed: plus uniqueId, matching the
            // dismissed action that onDestroy sends.
            Intent intent = new Intent(packageName+".offer.displayed:" + uniqueId);
            PluginHost.appContext.sendBroadcast(intent);

        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // Kept apart from the block above, so the show event is still logged if loading or
        // broadcasting fails.
        try{
            LogUtils.trace("adboost","offer",null,"show");
            if(SelfConstant.hasDataAgent)
                EventUtils.event("offer",null,"show",null);
        }catch(Exception ex){
            LogUtils.logException(ex);
        }

    }

    @Override
    public void onDestroy() {

        try {

            String packageName = PluginHost.appContext.getPackageName();
            // Same format as the displayed action in onCreate, with dismissed in place of
            // displayed.
            Intent intent = new Intent(packageName+".offer.dismissed:" + uniqueId);
            PluginHost.appContext.sendBroadcast(intent);

        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try{
            LogUtils.trace("adboost","offer",null,"close");
            if(SelfConstant.hasDataAgent)
                EventUtils.event("offer",null,"close",null);
        }catch(Exception ex){
            LogUtils.logException(ex);
        }

    }

    @Override
    public boolean onBackPressed(){
        // Returns false after going from the detail page back to the wall, and true while on the
        // wall itself.
        if(inTaskDetail) {
            inTaskDetail = false;
            webView.loadUrl(buildFileUrl("offerwall.htm"));
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // The registry is reached through JsBridge.getRegistry, so it is rebuilt on every resume
        // before the current page reloads.
        JsBridge.getRegistry().clear();
        JsBridgeRegistry bridge = JsBridge.getRegistry();
        {
            bridge.setName("OfferBridge");
            bridge.register(OfferModule.class);
        }
        webView.reload();
    }
}
