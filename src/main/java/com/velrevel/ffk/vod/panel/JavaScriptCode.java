/*
 * Builds "javascript:" URL strings meant to be loaded into a web view; each one defines a function
 * start() and calls it at once. The first string adds the asset script sk_video.js to the page
 * head. The others call methods on the global sk_Video with an episode index, so they only work
 * after that script has loaded.
 */
package com.velrevel.ffk.vod.panel;

public class JavaScriptCode
{

    protected static final String getHTML5WebVideoUrl()
    {
        String code = "javascript:";
        // The script tag is added only while sk_Video is undefined or null. Once the object
        // exists, loading this string again adds nothing.
        code += " function start(){\n"
            + "if(typeof sk_Video==\"undefined\"||sk_Video==null)\n" + "{" + "\tvar oHead = document.getElementsByTagName('HEAD').item(0);\n"
            + "    var oScript = document.createElement(\"script\"); \n" + "    oScript.type = \"text/javascript\";\n"
            + "    oScript.src = \"file:///android_asset/sk_video.js\";\n" + "    oHead.appendChild(oScript);\n" + "}\n" + "} start();";
        return code;
    }

    /**
     * 获取播放的视频集 播放
     */
    protected static final String getPlayVideoCode(int num)
    {
        String code = "javascript:";
        // Negative indexes are clamped, so num=-3 produces "sk_Video.getPlayVideo(0)". The other
        // three builders apply the same clamp.
        num = num < 0 ? 0 : num;
        code += " function start(){\n" + " sk_Video.getPlayVideo(" + num + ")} start();";
        return code;
    }

    protected static final String getRePlayVideoCode(int num)
    {
        String code = "javascript:";
        num = num < 0 ? 0 : num;
        code += " function start(){\n" + " sk_Video.getRePlayVideo(" + num + ")} start();";
        return code;
    }

    protected static final String getStopVideoCode(int num)
    {
        String code = "javascript:";
        num = num < 0 ? 0 : num;
        code += " function start(){\n" + " sk_Video.getStopVideo(" + num + ")} start();";
        return code;
    }

    protected static final String getVideoToTV(int num)
    {
        String code = "javascript:";
        num = num < 0 ? 0 : num;
        code += " function start(){\n" + " sk_Video.getVideoToTV(" + num + ")} start();";
        return code;
    }

}
