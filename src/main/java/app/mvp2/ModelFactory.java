package app.mvp2;

import com.wellavik.livebroadcast.ui.create.LiveCreatePresenterImpl;
import com.wellavik.livebroadcast.ui.main.MainPresenter;
import com.wellavik.livebroadcast.ui.create.LiveCreateModelImpl;
import com.wellavik.livebroadcast.ui.home.HomeModel;
import com.wellavik.livebroadcast.ui.home.HomePresenter;
import com.wellavik.livebroadcast.ui.login.LoginModel;
import com.wellavik.livebroadcast.ui.login.LoginPresenter;
import com.wellavik.livebroadcast.ui.main.MainModel;
import com.wellavik.livebroadcast.ui.my.MyModelImpl;
import com.wellavik.livebroadcast.ui.my.MyLivePresenter;
import com.wellavik.livebroadcast.ui.room.record.RoomPublisherRepository;
import com.wellavik.livebroadcast.ui.room.record.RoomPublisherPresenterImpl;
import app.live.presenter.LiveRoomModelImpl;
import app.live.presenter.LiveRoomPresenterImpl;
import com.wellavik.livebroadcast.ui.search.SearchModelImpl;
import com.wellavik.livebroadcast.ui.search.SearchPresenterImpl;

/**
 * MVP 工厂类，自动创建使用到的 M 和 P
 */
public final class ModelFactory {

    /**
     * Picks the implementation by simple class name only, so the package is ignored and any two
     * types sharing a simple name get the same instance type. Pairs whose class has no entry here
     * reach the reflective default.
     */
    public static Object create(Class clazz) throws IllegalAccessException, InstantiationException {
        switch (clazz.getSimpleName()) {
            //用于发起直播的 M 和 p 对应的 Model
            case "LiveCreateModel":
                return new LiveCreateModelImpl();
            //用于发起直播的 M 和 p 对应的 Presenter
            case "LiveCreatePresenter":
                return new LiveCreatePresenterImpl();
            //主页上 M 和 p 对应的 Model
            case "HomeModel":
                return new HomeModel();
            //主页上 M 和 p 对应的 Presenter
            case "HomePresenter":
                return new HomePresenter();
            //登录界面上 M 和 p 对应的 Model
            case "LoginModel":
                return new LoginModel();
            //登录界面上 M 和 p 对应的 Presenter
            case "LoginPresenter":
                return new LoginPresenter();
            //主界面上 M 和 p 对应的 Model
            case "MainModel":
                return new MainModel();
            //主界面上 M 和 p 对应的 Presenter
            case "MainPresenter":
                return new MainPresenter();
            //“我的” 界面中 M 和 p 对应的 Model
            case "MyModel":
                return new MyModelImpl();
            //“我的” 界面中 M 和 p 对应的 Presenter
            case "MyPresenter":
                return new MyLivePresenter();
            //当前用户推流界面上 M 和 p 对应的 Model
            case "LiveRoomModel":
                // The "LiveRoom" pair yields the publisher classes, while the "WatchRoom" pair
                // below yields the LiveRoom*Impl classes.
                return new RoomPublisherRepository();
            //当前用户推流界面上 M 和 p 对应的 Presenter
            case "LiveRoomPresenter":
                return new RoomPublisherPresenterImpl();
            //点击观看直播的 M 和 p 对应的 Model
            case "WatchRoomModel":
                return new LiveRoomModelImpl();
            //点击观看直播的 M 和 p 对应的 Presenter
            case "WatchRoomPresenter":
                return new LiveRoomPresenterImpl();
            //查询界面上 M 和 p 对应的 Model
            case "SearchModel":
                return new SearchModelImpl();
            //查询界面上 M 和 p 对应的 Presenter
            case "SearchPresenter":
                return new SearchPresenterImpl();
            default:
                // Uses the public no-arg constructor. An interface or abstract class without a
                // case above throws InstantiationException to the caller.
                return clazz.newInstance();
        }
    }
}
