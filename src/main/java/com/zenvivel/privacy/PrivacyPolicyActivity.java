/*
 * Shows a privacy policy page in a WebView under a title bar with a back button. onCreate inflates
 * the layout, sets the title from a string resource and makes the back image finish the activity.
 * It also turns off password saving, file access and JavaScript on the WebView, then loads the
 * address returned by getPrivacyUrl. That method picks one fixed address by matching the running
 * app's package name in a string switch, so this single activity class serves every app whose
 * package is listed there.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * Extends the framework Activity directly; the title and back control are ordinary views in the
 * layout, not an action bar.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three lookups below depend on ids in activity_privacy; if an id is missing,
        // findViewById returns null and the next call on that view throws NullPointerException.
        setContentView(R.layout.activity_privacy);

        ImageView idoUserBack = findViewById(R.id.ido_user_project_back);
        WebView privacyWeb = findViewById(R.id.privacy_webview);
        TextView title = findViewById(R.id.title);

        // The title comes from a resource, so it follows the device locale, while the page body is
        // whatever the loaded address returns.
        title.setText(getString(R.string.activity_about_privacy_policy_title));

        // Tapping the back image only calls finish(), returning to whatever activity started this
        // one; the WebView's own page history is not walked back first.
        idoUserBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All settings are applied before loadUrl so the first load already runs under them; this
        // line stops the WebView from offering to store passwords typed into forms.
        privacyWeb.getSettings().setSavePassword(false);
        // With file access off, the view does not load file: URLs, so only the remote address
        // below can be shown.
        privacyWeb.getSettings().setAllowFileAccess(false);
        // Scripts on the loaded page do not run, so the policy must render as plain markup.
        privacyWeb.getSettings().setJavaScriptEnabled(false);
        // The address is resolved on every onCreate, including after a configuration change
        // recreates the activity; for an unlisted package it is the empty string.
        privacyWeb.loadUrl(getPrivacyUrl());
    }

    /**
     * Maps getPackageName() to a policy address, one exact entry per package, and never returns
     * null. It starts from the empty string and overwrites it only when a case matches, because
     * the switch has no default branch.
     */
    private String getPrivacyUrl() {
        String packageName = getPackageName();
        String privacyUrlString = "";
        // A Java string switch compares with hashCode and then equals, so matching is exact and
        // case-sensitive: a name that differs by any character, including an added suffix, matches
        // nothing and yields the empty string.
        switch (packageName) {
            case "com.ido.barrage":
                // Several addresses contain non-ASCII path characters; they are handed to loadUrl
                // exactly as written, with no encoding step here.
                privacyUrlString = "http://privacy-pages.example/隐私声明-6";
                // Every assignment must end with break; without it, control would fall into the
                // next case and overwrite the address with that case's value.
                break;
            case "com.iboxltt.flashlight":
                privacyUrlString = "http://privacy-pages.example/隐私声明-37";
                break;
            case "com.qiongyou.compass":
                privacyUrlString = "http://privacy-pages.example/隐私声明-45";
                break;
            case "com.syido.answer.wiki":
                privacyUrlString = "http://privacy-pages.example/隐私声明-96";
                break;
            case "com.oeiskd.easysoftkey":
                privacyUrlString = "http://privacy-pages.example/隐私声明-36";
                break;
            case "com.zenvivel.nightcamera":
                privacyUrlString = "http://privacy-pages.example/隐私声明-3";
                break;
            // Three case labels with no statements between them fall through to one assignment, so
            // all three packages get the same address.
            case "com.orange.onekeylockscreen":
            case "com.iodkols.onekeylockscreen":
            case "com.idofinger.lockscreen":
                privacyUrlString = "http://privacy-pages.example/隐私声明-9";
                break;
            case "com.ejnet.weathercamera":
                privacyUrlString = "http://privacy-pages.example/隐私声明-32";
                break;
            case "com.idoconstellation":
                privacyUrlString = "http://privacy-pages.example/隐私声明-34";
                break;
            case "com.ido.compass":
                privacyUrlString = "http://privacy-pages.example/隐私声明-54";
                break;
            case "com.chacha.qrcode":
                privacyUrlString = "http://privacy-pages.example/隐私声明-53";
                break;
            // Two packages share one address by the same fall-through grouping.
            case "com.syido.decibel":
            case "com.fk.decibel":
                privacyUrlString = "http://privacy-pages.example/隐私声明-39";
                break;
            case "com.zenvivel.weather":
                privacyUrlString = "http://privacy-pages.example/隐私声明-23";
                break;
            case "com.rongyao.clock":
                privacyUrlString = "http://privacy-pages.example/隐私声明-51";
                break;
            case "com.syido.maestro":
                privacyUrlString = "http://privacy-pages.example/隐私声明-44";
                break;
            case "com.ido.watermark.camera":
                // Addresses do not follow a single naming pattern under the host, so each entry
                // must be copied exactly rather than built from a rule.
                privacyUrlString = "http://privacy-pages.example/yinsi-sydk";
                break;
            case "com.sydo.re.watermark":
                privacyUrlString = "http://privacy-pages.example/隐私声明-85";
                break;
            case "com.ido.shadow":
                privacyUrlString = "http://privacy-pages.example/隐私声明-50";
                break;
            case "com.sydo.onekeygif":
                privacyUrlString = "http://privacy-pages.example/隐私声明-43";
                break;
            case "com.ac.pbook":
                privacyUrlString = "http://privacy-pages.example/儿童绘本故事机隐私声明";
                break;
            case "com.bookstory.renge":
                privacyUrlString = "http://privacy-pages.example/yinsirenge";
                break;
            case "com.idostudy.enword":
                privacyUrlString = "http://privacy-pages.example/yinsibbword";
                break;
            case "com.idostudy.enstory":
                privacyUrlString = "http://privacy-pages.example/yinsiyingwen";
                break;
            case "com.idostudy.gushi":
                privacyUrlString = "http://privacy-pages.example/yinsi-gsczj";
                break;
            case "com.idostudy.shici":
                privacyUrlString = "http://privacy-pages.example/隐私声明-124";
                break;
            case "com.idostudy.babyw":
                privacyUrlString = "http://privacy-pages.example/隐私声明-122";
                break;
            case "com.idostudy.mathematicss":
                privacyUrlString = "http://privacy-pages.example/隐私声明-86";
                break;
            case "com.qimeng.math":
                privacyUrlString = "http://privacy-pages.example/yinsishuxue";
                break;
            case "com.study.privatestudy":
                privacyUrlString = "http://privacy-pages.example/yinsi-syll";
                break;
            case "com.study.dizigui":
                privacyUrlString = "http://privacy-pages.example/yinsi-dizigui";
                break;
            case "com.idostudy.errorbook":
                privacyUrlString = "http://privacy-pages.example/ctb-yinsi";
                break;
            case "com.idostudy.picture":
                privacyUrlString = "http://privacy-pages.example/yinsi-kantushiwu";
                break;
            case "com.study.hanzi":
                privacyUrlString = "http://privacy-pages.example/yinsi-study-hanzi";
                break;
            // Case labels must be distinct constants, so listing a package that already appears
            // elsewhere fails to compile; search the whole switch before adding one.
            case "com.master.onelockscreen":
                privacyUrlString = "http://privacy-pages.example/隐私声明-59";
                break;
            case "com.story.chengyu":
                privacyUrlString = "http://privacy-pages.example/yinsi-dhw";
                break;
            case "com.idostudy.picturebook":
                privacyUrlString = "http://privacy-pages.example/隐私声明-95";
                break;
            case "com.idostudy.chengyu":
                privacyUrlString = "http://privacy-pages.example/隐私声明-121";
                break;
            case "com.idostudy.chinese":
                privacyUrlString = "http://privacy-pages.example/yinsi-guoxue";
                break;
            case "com.diantai.youer":
                privacyUrlString = "http://privacy-pages.example/yinsidiantai-yourer";
                break;
            case "com.ido.eye.protection":
                privacyUrlString = "http://privacy-pages.example/隐私声明-89";
                break;
            case "com.ido.oneclick.screenshotHelper":
                privacyUrlString = "http://privacy-pages.example/隐私声明-47";
                break;
            case "com.sydo.privatedomain":
                privacyUrlString = "http://privacy-pages.example/yinsi-llzs";
                break;
            case "com.zenvivel.note":
                privacyUrlString = "http://privacy-pages.example/隐私声明-29";
                break;
            case "com.parental.controler":
                privacyUrlString = "http://privacy-pages.example/隐私声明-16";
                break;
            case "com.qimeng.naoli":
                privacyUrlString = "http://privacy-pages.example/yinsi-qimeng-naoli";
                break;
            // Entries are in no particular order, and order has no effect because each label
            // matches exactly once.
            case "com.ido.ruler":
                privacyUrlString = "http://privacy-pages.example/隐私声明-41";
                break;
            case "com.one.click.ido.screenshot":
                privacyUrlString = "http://privacy-pages.example/隐私声明-20";
                break;
            case "com.second.stepcount":
                privacyUrlString = "http://privacy-pages.example/隐私声明-74";
                break;
            case "com.sydo.idphoto":
                privacyUrlString = "http://privacy-pages.example/隐私声明-80";
                break;
            case "com.syd.stepcount":
                privacyUrlString = "http://privacy-pages.example/隐私声明-57";
                break;
            case "com.sydo.perpetual.calendar":
                privacyUrlString = "http://privacy-pages.example/隐私声明-42";
                break;
            case "com.pocket.calculators":
                privacyUrlString = "http://privacy-pages.example/隐私声明-13";
                break;
            // A base package name and the same name with an added suffix are grouped, because the
            // suffixed name would otherwise fall to the empty result.
            case "com.ibox.calculators":
            case "com.ibox.calculators.split":
                privacyUrlString = "http://privacy-pages.example/隐私声明-12";
                break;
            case "com.ido.projection":
                privacyUrlString = "http://privacy-pages.example/隐私声明-4";
                break;
            case "com.almighty.calculators":
                privacyUrlString = "http://privacy-pages.example/隐私声明-60";
                break;
            case "com.ido.oneclick.screenCutImg":
                privacyUrlString = "http://privacy-pages.example/隐私声明-52";
                break;
            case "com.syido.voicerecorder":
                privacyUrlString = "http://privacy-pages.example/隐私声明-48";
                break;
            case "com.syido.idotask":
                privacyUrlString = "http://privacy-pages.example/隐私声明-76";
                break;
            case "com.ido.screen.record":
                privacyUrlString = "http://privacy-pages.example/隐私声明-5";
                break;
            case "com.syido.rhythm":
                privacyUrlString = "http://privacy-pages.example/隐私声明-114";
                break;
            case "com.syido.changeicon":
                privacyUrlString = "http://privacy-pages.example/yinsi-tubiao";
                break;
            case "com.zenvivel.clock":
                privacyUrlString = "http://privacy-pages.example/隐私声明-22";
                break;
            case "com.quna.compass":
                privacyUrlString = "http://privacy-pages.example/隐私声明-65";
                break;
            case "com.syido.idoreplaceicon":
                privacyUrlString = "http://privacy-pages.example/yinsisyido-idoreplaceicon";
                break;
            case "com.ibox.flashlight":
                privacyUrlString = "http://privacy-pages.example/隐私声明-2";
                break;
            case "com.syido.extractword":
                privacyUrlString = "http://privacy-pages.example/隐私声明-128";
                break;
            case "com.sydo.puzzle":
                privacyUrlString = "http://privacy-pages.example/隐私声明-92";
                break;
            case "com.syido.express":
                privacyUrlString = "http://privacy-pages.example/隐私声明-75";
                break;
            case "com.readily.calculators":
                privacyUrlString = "http://privacy-pages.example/隐私声明-24";
                break;
            case "com.syour.rubbish":
                privacyUrlString = "http://privacy-pages.example/隐私声明-21";
                break;
            case "com.syido.timer":
                privacyUrlString = "http://privacy-pages.example/隐私声明-79";
                break;
            case "com.ido.screen.record.expert":
                privacyUrlString = "http://privacy-pages.example/隐私声明-62";
                break;
            case "com.sydo.audioextraction":
                privacyUrlString = "http://privacy-pages.example/yinsi-yptq";
                break;
            case "com.syido.tips":
                privacyUrlString = "http://privacy-pages.example/yinsi-ls";
                break;
            case "com.syido.metaphysics":
                // This address has nothing after the common path, unlike most entries; it is still
                // a distinct literal, chosen only by this case.
                privacyUrlString = "http://privacy-pages.example/隐私声明";
                break;
            case "com.idotools.qrcode":
                privacyUrlString = "http://privacy-pages.example/隐私声明-19";
                break;
            case "com.idotools.rings":
                privacyUrlString = "http://privacy-pages.example/隐私声明-18";
                break;
            case "com.syido.netradio":
                privacyUrlString = "http://privacy-pages.example/隐私声明-15";
                break;
            case "com.erciyuan.clock":
                privacyUrlString = "http://privacy-pages.example/隐私声明-40";
                break;
            case "com.ltt.compass":
                privacyUrlString = "http://privacy-pages.example/隐私声明-8";
                break;
            case "com.sydo.longscreenshot":
                privacyUrlString = "http://privacy-pages.example/yinsi-gundongchangjieping";
                break;
            case "com.syido.fmod":
                privacyUrlString = "http://privacy-pages.example/隐私声明-25";
                break;
            case "com.syido.elementcalculators":
                privacyUrlString = "http://privacy-pages.example/隐私声明-64";
                break;
            case "com.syid.measure":
                privacyUrlString = "http://privacy-pages.example/隐私声明-56";
                break;
            case "com.syido.marquee":
                privacyUrlString = "http://privacy-pages.example/隐私声明-93";
                break;
            case "com.syido.weightpad":
                privacyUrlString = "http://privacy-pages.example/yinsi-tizhongdaka";
                break;
            // The package declared in the lifecycle file's package statement maps to a host
            // different from every other entry, so edits to the shared host do not apply here.
            case "com.dorvalia.helpsleep":
                privacyUrlString = "http://docs.example/privacy";
                break;
        }
        // Reaching this point without a match returns the initial empty string unchanged, and
        // onCreate passes it straight to loadUrl.
        return privacyUrlString;
    }
}
