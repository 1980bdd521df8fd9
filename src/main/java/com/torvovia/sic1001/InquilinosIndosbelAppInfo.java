/*
 * Supplies fixed application metadata through the ITiAppInfo interface. Every getter returns a
 * literal constant, so the values cannot change at run time, and the TiApplication passed to the
 * constructor is never read. The application class builds one instance at startup and stores it as
 * its app info.
 */
package com.torvovia.sic1001;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class InquilinosIndosbelAppInfo implements ITiAppInfo
{
    private static final String LCAT = "AppInfo";

    public InquilinosIndosbelAppInfo(TiApplication app)
    {
    }

    @Override
    public String getDeployType() {
        return "production";
    }

    @Override
    public String getId() {
        return "com.torvovia.sic1001";
    }

    @Override
    public String getName() {
        return "Inquilinos Indosbel";
    }

    @Override
    public String getVersion() {
        return "1.2.4";
    }

    @Override
    public String getPublisher() {
        return "jsample";
    }

    @Override
    public String getUrl() {
        return "http://company.example";
    }

    @Override
    public String getCopyright() {
        return "2017 by jsample";
    }

    @Override
    public String getDescription() {
        return "undefined";
    }

    @Override
    public String getIcon() {
        return "appicon.png";
    }

    @Override
    public boolean isAnalyticsEnabled() {
        // Returns true unconditionally, so analytics is reported as enabled for every build that
        // uses this class.
        return true;
    }

    @Override
    public String getGUID() {
        return "00000000-0000-0000-0000-000000000000";
    }

    @Override
    public boolean isFullscreen() {
        // A constant false, so the app is never reported as fullscreen.
        return false;
    }

    @Override
    public String getBuildType() {
        return "";
    }
}
