/*
 * Uploads locally stored bookmarks and favorites to the user center server, then removes each one
 * from the local database once the server accepts it. updateLocalData reads every stored row and
 * dispatches on its type code to one upload method per kind. Each upload method fills a
 * UserAddFavoriteParameters with the user's ticket and the row's fields and sends it
 * asynchronously. The success callbacks run later, after the loop has finished. They delete the
 * local row or, for on-demand favorites, mark the row as uploaded and keep it.
 */
package com.velrevel.util;

import com.velrevel.db.DbUtils;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;

import java.util.List;

public class BookMarkAndFavoriteUtils {
    /**
     * 将本地收藏、书签上传至服务器
     *
     * @param user
     */
    public void updateLocalData(User user) {

        // Nothing is sent unless a session is logged in and a network type is reported; user is
        // not checked here, but each upload method returns early when it is null.
        if (Session.getInstance().isLogined() && NetworkUtil.getNetworkType(WKUtilConfig.mContext) != null) {
            //上传收藏、书签
            List<BookMarkAndFavorite> bafs = DbUtils.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavorites();
            // A row whose type code matches none of the seven branches, including a null code, is
            // skipped and stays stored.
            for (BookMarkAndFavorite baf : bafs) {
                if ("3".equals(baf.getChannelHistoryType())) { //点播收藏
                    uploadVodFavorites(baf, user);
                } else if ("2".equals(baf.getChannelHistoryType())) {  //点播书签
                    uploadVodBookmarks(baf, user);
                } else if ("1".equals(baf.getChannelHistoryType())) {  //频道收藏
                    uploadChannelFavorites(baf, user);
                } else if ("0".equals(baf.getChannelHistoryType())) {  //频道书签
                    uploadChannelBookmarks(baf, user);
                } else if ("5".equals(baf.getChannelHistoryType())) {  //APP收藏
                    uploadAppFavorites(baf, user);
                } else if ("4".equals(baf.getChannelHistoryType())) {  //APP书签
                    uploadAppBookMarks(baf, user);
                }else if ("6".equals(baf.getChannelHistoryType())) {  //全网点播书签
                    uploadNetVideoBookmarks(baf, user);
                }
            }
        }
    }

    /**
     * 频道书签上传
     *
     * @param baf
     */
    private void uploadChannelBookmarks(final BookMarkAndFavorite baf, User user) {

        // Needs both a row and a user; without them no request is made and the row stays stored
        // for a later call.
        if (baf == null || user == null) {
            return;
        }

        // Unlike channel favorites, channel bookmarks also send the row's networkID, tsID and
        // serviceID.
        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setTicket(user.getTicket());
        parameters.setType("channel");
        parameters.setName(baf.getName());
        parameters.setObjId(baf.getObjId());
        parameters.setLogoUrl(baf.getLogoUrl());

        // data repeats the service ID, turned into a string by concatenation.
        parameters.setData(baf.getServiceID() + "");
        parameters.setNetworkID(baf.getNetworkID());
        parameters.setTsID(baf.getTsID());
        parameters.setServiceID(baf.getServiceID());
        parameters.setCustomTypes(baf.getCustomTypes());

        // On an accepted reply the local row is rebuilt with code "0" and type "channel", matching
        // the branch that sent it, and then deleted.
        SKUserCenterAgent.getInstance().bookmark_create(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        // If checkResult rejects the reply, or the request never completes, the
                        // row stays stored, so the next updateLocalData sends it again.
                        if (BaseJsonBean.checkResult(response)) {
                            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(new BookMarkAndFavorite(baf, "0", "channel"));
                        }
                    }
                });
    }

    /**
     * 频道收藏
     *
     * @param baf
     */
    private void uploadChannelFavorites(final BookMarkAndFavorite baf, User user) {
        if (baf == null || user == null) {
            return;
        }

        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(baf.getName());
        parameters.setObjId(baf.getObjId());
        parameters.setLogoUrl(baf.getLogoUrl());
        // The ticket is the only value read from user in any of these upload methods.
        parameters.setTicket(user.getTicket());
        parameters.setType("channel");
        parameters.setCustomTypes(baf.getCustomTypes());

        // Favorites go through favorite_create and bookmarks through bookmark_create; every
        // request in this class uses GET with a null first argument.
        SKUserCenterAgent.getInstance().favorite_create(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        boolean bol = BaseJsonBean.checkResult(response);
                        if (bol) {
                            // The row passed to the delete is rebuilt with code 1 and type
                            // channel, the same pair that routed it to this method.
                            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(new BookMarkAndFavorite(baf, "1", "channel"));
                        }
                    }
                });
    }

    /**
     * 点播书签上传
     *
     * @param baf
     */
    private void uploadVodBookmarks(final BookMarkAndFavorite baf, User user) {

        if (baf == null || user == null) {
            return;
        }

        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();

        parameters.setTicket(user.getTicket());
        parameters.setType("vod");
        parameters.setName(baf.getName());
        parameters.setObjId(baf.getObjId());
        parameters.setLogoUrl(baf.getLogoUrl());
        parameters.setData(baf.getServiceID() + "");
        parameters.setNetworkID(baf.getNetworkID());
        parameters.setTsID(baf.getTsID());
        parameters.setServiceID(baf.getServiceID());
        // On-demand bookmarks are the only kind that send the row's current chapters.
        parameters.setChapters(baf.getCurrentChapters());
        parameters.setCustomTypes(baf.getCustomTypes());

        SKUserCenterAgent.getInstance().bookmark_create(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        if (BaseJsonBean.checkResult(response)) {
                            // Deletes through a copy rebuilt with code 2 and type vod, matching
                            // the dispatch in updateLocalData.
                            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(new BookMarkAndFavorite(baf, "2", "vod"));
                        }
                    }
                });
    }

    /**
     * 点播收藏
     *
     * @param baf
     */
    private void uploadVodFavorites(final BookMarkAndFavorite baf, User user) {
        if (baf == null || user == null) {
            return;
        }

        // vodUploading of 0 means the favorite has not been accepted yet. After acceptance the
        // callback stores 1, so later calls of updateLocalData skip this row instead of sending it
        // again.
        if (baf.getVodUploading() == 0) {
            UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
            parameters.setName(baf.getName());
            parameters.setObjId(baf.getObjId());
            parameters.setLogoUrl(baf.getLogoUrl());
            parameters.setTicket(user.getTicket());
            parameters.setType("vod");
            parameters.setCustomTypes(baf.getCustomTypes());

            SKUserCenterAgent.getInstance().favorite_create(null, parameters, HttpMethod.GET,
                    new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean response) {
                            boolean bol = BaseJsonBean.checkResult(response);
                            if (bol) {
                                // The row is kept rather than deleted: it is rebuilt with code 3
                                // and type vod, flagged 1 and saved back, so the local favorite
                                // outlives the upload.
                                BookMarkAndFavorite baff = new BookMarkAndFavorite(baf, "3", "vod");
                                baff.setVodUploading(1);
                                DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(baff);
                            }
                        }
                    });
        }
    }

    /**
     * APP书签上传
     *
     * @param baf
     * @param user
     */
    private void uploadAppBookMarks(final BookMarkAndFavorite baf, User user) {
        // App bookmarks send only name, object ID, logo, ticket, type and custom types, the same
        // fields that app and channel favorites send.
        if (baf == null || user == null) {
            return;
        }

        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(baf.getName());
        parameters.setObjId(baf.getObjId());
        parameters.setLogoUrl(baf.getLogoUrl());
        parameters.setTicket(user.getTicket());
        parameters.setType("app");
        parameters.setCustomTypes(baf.getCustomTypes());

        SKUserCenterAgent.getInstance().bookmark_create(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        boolean bol = BaseJsonBean.checkResult(response);
                        if (bol) {
                            // On acceptance the row is deleted through a copy rebuilt with code 4
                            // and type app.
                            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(new BookMarkAndFavorite(baf, "4", "app"));
                        }
                    }
                });
    }

    /**
     * APP收藏上传
     *
     * @param baf
     * @param user
     */
    private void uploadAppFavorites(final BookMarkAndFavorite baf, User user) {
        if (baf == null || user == null) {
            return;
        }

        //创建app收藏
        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(baf.getName());
        parameters.setObjId(baf.getObjId());
        parameters.setLogoUrl(baf.getLogoUrl());
        parameters.setTicket(user.getTicket());
        parameters.setType("app");
        parameters.setCustomTypes(baf.getCustomTypes());

        // Sent through favorite_create, unlike uploadAppBookMarks, which sends the same fields
        // through bookmark_create.
        SKUserCenterAgent.getInstance().favorite_create(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        boolean bol = BaseJsonBean.checkResult(response);
                        if (bol) {
                            // Deletes through a copy rebuilt with code 5 and type app, matching
                            // the dispatch code for app favorites.
                            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(new BookMarkAndFavorite(baf, "5", "app"));
                        }
                    }
                });

    }

    /**
     * 全网点播书签
     * @param baf
     * @param user
     */
    private void uploadNetVideoBookmarks(final BookMarkAndFavorite baf, User user) {
        if (baf == null || user == null) {
            return;
        }

        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();

        parameters.setTicket(user.getTicket());
        // Whole-network video bookmarks use type allVideo and send a web address and web name
        // instead of the network, ts and service IDs.
        parameters.setType("allVideo");
        parameters.setName(baf.getName());
        parameters.setObjId(baf.getObjId());
        parameters.setLogoUrl(baf.getLogoUrl());
        parameters.setWebAddress(baf.getWebAddress());
        parameters.setWebName(baf.getWebName());
        parameters.setCustomTypes(baf.getCustomTypes());

        SKUserCenterAgent.getInstance().bookmark_create(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        if (BaseJsonBean.checkResult(response)) {
                            // The deletion key uses code 6 and type allVideo, the pair that
                            // updateLocalData routed here.
                            DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(new BookMarkAndFavorite(baf, "6", "allVideo"));
                        }
                    }
                });
    }
}
