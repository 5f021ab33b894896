// Injected into network-video pages by WebManager.getVideo (JavaScriptCode.getHTML5WebVideoUrl).
// sk_Video acts on the page's n-th <video>; every call reports back through the app's
// HTML5VideoListener, registered as window.sk2: onResponse(src, code, playerState).
// code: 0 found, 1 no such video; playerState: 0 paused/ended, 1 playing.
var sk_Video = (function () {
    function video(n) {
        var list = document.getElementsByTagName('video');
        return n < list.length ? list[n] : null;
    }
    function srcOf(v) {
        if (v.currentSrc) return v.currentSrc;
        if (v.src) return v.src;
        var s = v.getElementsByTagName('source');
        return s.length > 0 ? s[0].src : '';
    }
    function report(v) {
        if (typeof sk2 === 'undefined' || sk2 == null) return;
        if (v == null) {
            sk2.onResponse('', 1, 0);
        } else {
            sk2.onResponse(srcOf(v), 0, v.paused || v.ended ? 0 : 1);
        }
    }
    var list = document.getElementsByTagName('video');
    for (var i = 0; i < list.length; i++) {
        list[i].addEventListener('play', function () { report(this); });
        list[i].addEventListener('pause', function () { report(this); });
    }
    if (list.length > 0) report(list[0]);
    return {
        getPlayVideo: function (n) { var v = video(n); if (v) v.play(); report(v); },
        getRePlayVideo: function (n) { var v = video(n); if (v) { v.currentTime = 0; v.play(); } report(v); },
        getStopVideo: function (n) { var v = video(n); if (v) v.pause(); report(v); },
        getVideoToTV: function (n) { var v = video(n); if (v) v.pause(); report(v); }
    };
})();
