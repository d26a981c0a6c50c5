/*
 * Unity player activity that installs a TapTapSdkAdapter into ChannelApi when it is created, and
 * offers helpers the game can call. The instance helpers read version info through the activity's
 * own PackageManager, build the OBB folder path, and restart the app. The static helpers take a
 * Context or path and find expansion files, hash files with MD5, and load settings.xml into a
 * Bundle. getMd5 feeds the file through MessageDigest and hands the digest to bytesToHexString.
 */
package com.selnenex.cn.taptap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.talletra.sdk.ChannelApi;
import com.talletra.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unity3d.player.UnityPlayerActivity2;

public class MainActivity extends UnityPlayerActivity2{
    private static final String OBBTag = "eObb";
    private static boolean bCheckObb = true;
    /**
     * Returned by is_debug_mode; nothing here changes it, so that method always reports false.
     */
    private static boolean bDebug = false;

    private static final String OBB_MD5 = "15d8d68b31cc84ad48278b4e02e969b3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh adapter is passed each time the activity is created, in addition to the one
        // MainApp sets at application start.
        ChannelApi.getInstance().setAdapter(new TapTapSdkAdapter());
    }

    public boolean is_debug_mode() {
        return bDebug;
    }
    /**
     * Returns null if the package lookup fails, because the exception is only printed.
     */
    public String getPackageVersionName(){
        PackageManager packageManager = this.getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Falls back to 0 when the package lookup fails.
     */
    public int getPackageVersionCode(){
        PackageManager packageManager = this.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Joins the external storage root, /Android/obb/ and the package name, with a trailing slash;
     * for example /storage/emulated/0 and com.selnenex.cn.taptap give
     * /storage/emulated/0/Android/obb/com.selnenex.cn.taptap/. It does not check that the folder
     * exists.
     */
    public String get_obb_path() {
        String packageName = getPackageName();
        File sdDir = Environment.getExternalStorageDirectory();

        return sdDir +
                "/Android/obb/" + packageName+"/";
    }

    public boolean is_obb_avalible() {
        return true;
    }

    public void restartApplication(){
        restartApplication(this);
    }
    /**
     * Relaunches the app by starting its launcher activity as a new task that replaces the old
     * one, then ends the process. A package with no launch intent makes the chain throw a
     * NullPointerException.
     */
    public void restartApplication(Activity activity){
        LogUtil.debug("BaseUnityGameActivity", "restartApplication" + activity.toString());

        Intent restartIntent = Intent.makeRestartActivityTask(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent());
        // Turns off the transition animation so the restart shows no visible switch.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(restartIntent);
        // Runs only after startActivity has sent the restart intent; exiting first would end the
        // process without relaunching.
        System.exit(0);
    }
    /**
     * Returns the main and then the patch expansion file for the current versionCode, keeping only
     * those that exist as regular files. For version 12 it looks for main.12.<package>.obb and
     * patch.12.<package>.obb. A missing folder, a versionCode of 0 or less, or a failed lookup
     * gives an empty array, never null.
     */
    static private String[] getObbPath(Context context)
    {
        String packageName = context.getPackageName();
        Vector<String> retPath = new Vector<String>();
        try
        {
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            File obbDir =new File(sdDir.toString()+"/Android/obb/"+packageName);

            if (obbDir.exists())
            {
                if (versionCode > 0)
                {
                    String mainPath = obbDir + File.separator + "main." + versionCode
                            + "." + packageName + ".obb";

                    if (new File(mainPath).isFile())
                    {
                        retPath.add(mainPath);
                    }
                }

                if (versionCode > 0)
                {
                    String patchPath = obbDir + File.separator + "patch." + versionCode
                            + "." + packageName + ".obb";
                    if (new File(patchPath).isFile())
                    {
                        retPath.add(patchPath);
                    }
                }
            }
            // Copies the Vector into an array of exact size, so callers get 0, 1 or 2 entries.
            String[] resData = new String[retPath.size()];
            retPath.toArray(resData);
            return resData;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return new String[0];
    }

    /**
     * Returns null when the path is not a regular file or reading fails.
     */
    public static String getMd5(String path)
    {
        File file = new File(path);
        return getMd5(file);
    }

    /**
     * Hashes the whole file content with MD5 and returns it as 32 lowercase hex characters. It
     * returns null when the target is missing or a directory, or when any read step throws.
     */
    public static String getMd5(File file)
    {

        if (!file.isFile())
        {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1];
        int len;
        try
        {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Each call reads at most one byte into the one-byte buffer; -1 marks the end of the
            // file.
            while ((len = in.read(buffer, 0, 1)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            in.close();
        }catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }
    /**
     * Gives two lowercase hex digits per byte, or null for a null or empty array.
     */
    public static String bytesToHexString(byte[] src)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0)
        {
            return null;
        }
        for (int i = 0; i < src.length; i++)
        {
            // Masking turns a signed byte into the range 0 to 255; for example -1 becomes 255, hex
            // ff, rather than ffffffff.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits so each byte takes exactly two characters; for example 10 gives
            // a, written as 0a.
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Each element whose first attribute is name becomes a Bundle key. Integer, string, bool and
     * float tags, matched without regard to case, store the element text as that type. Other tags
     * are ignored. Any parse or IO error ends the reading and returns the values collected so far.
     */
    private static Bundle getXml(Context context)
    {
        Bundle settingData = new Bundle();
        InputStream ins=null;
        try {
            // First tries a file at this path under the package code path, and falls back to the
            // asset of the same name.
            File xml= new File(context.getPackageCodePath(),"assets/bin/Data/settings.xml");

            if(xml.exists())
                ins = new FileInputStream(xml);
            else
               ins =context.getAssets().open("bin/Data/settings.xml");

            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(ins, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {

                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Elements with no attributes are skipped; continue re-enters the loop
                        // with the next event already read, so the next() at the bottom is not
                        // called a second time.
                        if(parser.getAttributeCount() == 0)
                        {
                            eventType = parser.next();
                            continue;
                        }
                        String tagName = parser.getName();
                        if(!parser.getAttributeName(0).equals("name"))
                        {
                            eventType = parser.next();
                            continue;
                        }
                        String key = parser.getAttributeValue(0);
                        // nextText moves the parser to the end tag, so the next() below resumes
                        // after the element. A non-numeric integer or float ends all parsing
                        // through the catch. Boolean.parseBoolean turns anything but true, in any
                        // case, into false.
                        if(tagName.equalsIgnoreCase("integer"))
                        {
                            settingData.putInt(key,Integer.parseInt(parser.nextText()));
                        }
                        else  if(tagName.equalsIgnoreCase("string"))
                        {
                            settingData.putString(key,parser.nextText());
                        }
                        else if(tagName.equalsIgnoreCase("bool"))
                        {
                            settingData.putBoolean(key,Boolean.parseBoolean(parser.nextText()));
                        }
                        else if(tagName.equalsIgnoreCase("float"))
                        {
                            settingData.putFloat(key,Float.parseFloat(parser.nextText()));
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(ins != null)
                    ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settingData;
    }

}
