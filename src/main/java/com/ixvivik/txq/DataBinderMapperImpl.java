/*
 * Maps an Android layout resource id and its inflated root view to the binding object for that
 * layout, for thirty layouts. A static table turns each R.layout id into a small local number.
 * getDataBinder switches on that number, checks the root view's tag against the one string that
 * layout expects, and constructs the matching binding class. Layout ids missing from the table
 * yield null. collectDependencies names one further mapper from the data binding library's base
 * adapters. The table, the constants and the switch cases must be edited together whenever a
 * layout is added or removed.
 */
package com.ixvivik.txq;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvivik.txq.layout.ActivityButtonSelectBinding;
import com.ixvivik.txq.layout.ActivityButtonSettingBinding;
import com.ixvivik.txq.layout.ActivityDockSelectBinding;
import com.ixvivik.txq.layout.ActivityDockSettingBinding;
import com.ixvivik.txq.layout.ActivityLoginBinding;
import com.ixvivik.txq.layout.ActivityLogoutBinding;
import com.ixvivik.txq.layout.ActivityNetMainBinding;
import com.ixvivik.txq.layout.ActivityNetMainMoreBinding;
import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.layout.ArrowBinding;
import com.ixvivik.txq.layout.GearListBinding;
import com.ixvivik.txq.layout.LayoutInitLoadingBinding;
import com.ixvivik.txq.layout.LayoutLoadingBinding;
import com.ixvivik.txq.layout.LayoutLogBinding;
import com.ixvivik.txq.layout.LayoutMainTitleBinding;
import com.ixvivik.txq.layout.LayoutMassageControllBinding;
import com.ixvivik.txq.layout.LayoutNetMainMoreBinding;
import com.ixvivik.txq.layout.LayoutPlaidSceneBinding;
import com.ixvivik.txq.layout.LayoutPlaidSpeedSceneBinding;
import com.ixvivik.txq.layout.LayoutStandardRightLineBinding;
import com.ixvivik.txq.layout.LayoutStandardSceneBinding;
import com.ixvivik.txq.layout.LayoutWebLoginBinding;
import com.ixvivik.txq.layout.LayoutWebTipsBinding;
import com.ixvivik.txq.layout.LoadingBinding;
import com.ixvivik.txq.layout.MainPanelBinding;
import com.ixvivik.txq.layout.RoadSideBinding;
import com.ixvivik.txq.layout.RootOnlyBinding;
import com.ixvivik.txq.layout.SettingPanelBinding;
import com.ixvivik.txq.layout.SpeedListBinding;
import com.ixvivik.txq.layout.TopListBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers for the switch in getDataBinder run from 1 to 30 with no gaps or repeats. They
   * must stay above zero, because SparseIntArray.get returns 0 for a missing key and both
   * getDataBinder methods treat 0 as "not one of these layouts". A repeated value would not
   * compile as two case labels.
   */
  private static final int LAYOUT_ACTIVITYBUTTONSELECT = 1;
  private static final int LAYOUT_ACTIVITYBUTTONSETTING = 2;
  private static final int LAYOUT_ACTIVITYDOCKSELECT = 3;
  private static final int LAYOUT_ACTIVITYDOCKSETTING = 4;
  private static final int LAYOUT_ACTIVITYLOGIN = 5;
  private static final int LAYOUT_ACTIVITYLOGOUT = 6;
  private static final int LAYOUT_ACTIVITYNETMAIN = 7;
  private static final int LAYOUT_ACTIVITYNETMAINMORE = 8;
  private static final int LAYOUT_ACTIVITYOPENGL = 9;
  private static final int LAYOUT_DIALOGBLELOADING = 10;
  private static final int LAYOUT_DIALOGBLEMAIN = 11;
  private static final int LAYOUT_LAYOUTGEARPLAIDDSCENE = 12;
  private static final int LAYOUT_LAYOUTGEARSCENE = 13;
  private static final int LAYOUT_LAYOUTINITLOADING = 14;
  private static final int LAYOUT_LAYOUTLOADING = 15;
  private static final int LAYOUT_LAYOUTLOG = 16;
  private static final int LAYOUT_LAYOUTMAINTITLE = 17;
  private static final int LAYOUT_LAYOUTMASSAGECONTROLL = 18;
  private static final int LAYOUT_LAYOUTNETMAINMORE = 19;
  private static final int LAYOUT_LAYOUTPLAIDSCENE = 20;
  private static final int LAYOUT_LAYOUTPLAIDSPEEDSCENE = 21;
  private static final int LAYOUT_LAYOUTSETTING = 22;
  private static final int LAYOUT_LAYOUTSETTINGCAR = 23;
  private static final int LAYOUT_LAYOUTSETTINGCOMMON = 24;
  private static final int LAYOUT_LAYOUTSETTINGDASHBOAD = 25;
  private static final int LAYOUT_LAYOUTSTANDARDLEFTLINE = 26;
  private static final int LAYOUT_LAYOUTSTANDARDRIGHTLINE = 27;
  private static final int LAYOUT_LAYOUTSTANDARDSCENE = 28;
  private static final int LAYOUT_LAYOUTWEBLOGIN = 29;
  private static final int LAYOUT_LAYOUTWEBTIPS = 30;

  /**
   * Keyed by R.layout resource id and valued by one of the constants above; it is filled once in
   * the static block and only read afterwards.
   */
  private static final SparseIntArray layoutIdMap;

  static {
    // The initial capacity of 30 equals the number of put calls below, so the array does not need
    // to grow while it is being filled.
    layoutIdMap = new SparseIntArray(30);
    // Each put pairs a layout resource with its local number; for example R.layout.activity_login
    // stores 5, which getDataBinder later resolves to the LAYOUT_ACTIVITYLOGIN case.
    layoutIdMap.put(R.layout.activity_button_select, LAYOUT_ACTIVITYBUTTONSELECT);
    layoutIdMap.put(R.layout.activity_button_setting, LAYOUT_ACTIVITYBUTTONSETTING);
    layoutIdMap.put(R.layout.activity_dock_select, LAYOUT_ACTIVITYDOCKSELECT);
    layoutIdMap.put(R.layout.activity_dock_setting, LAYOUT_ACTIVITYDOCKSETTING);
    layoutIdMap.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIdMap.put(R.layout.activity_logout, LAYOUT_ACTIVITYLOGOUT);
    layoutIdMap.put(R.layout.activity_net_main, LAYOUT_ACTIVITYNETMAIN);
    layoutIdMap.put(R.layout.activity_net_main_more, LAYOUT_ACTIVITYNETMAINMORE);
    layoutIdMap.put(R.layout.activity_opengl, LAYOUT_ACTIVITYOPENGL);
    layoutIdMap.put(R.layout.dialog_ble_loading, LAYOUT_DIALOGBLELOADING);
    layoutIdMap.put(R.layout.dialog_ble_main, LAYOUT_DIALOGBLEMAIN);
    layoutIdMap.put(R.layout.layout_gear_plaid_d_scene, LAYOUT_LAYOUTGEARPLAIDDSCENE);
    layoutIdMap.put(R.layout.layout_gear_scene, LAYOUT_LAYOUTGEARSCENE);
    layoutIdMap.put(R.layout.layout_init_loading, LAYOUT_LAYOUTINITLOADING);
    layoutIdMap.put(R.layout.layout_loading, LAYOUT_LAYOUTLOADING);
    layoutIdMap.put(R.layout.layout_log, LAYOUT_LAYOUTLOG);
    layoutIdMap.put(R.layout.layout_main_title, LAYOUT_LAYOUTMAINTITLE);
    layoutIdMap.put(R.layout.layout_massage_controll, LAYOUT_LAYOUTMASSAGECONTROLL);
    layoutIdMap.put(R.layout.layout_net_main_more, LAYOUT_LAYOUTNETMAINMORE);
    layoutIdMap.put(R.layout.layout_plaid_scene, LAYOUT_LAYOUTPLAIDSCENE);
    layoutIdMap.put(R.layout.layout_plaid_speed_scene, LAYOUT_LAYOUTPLAIDSPEEDSCENE);
    layoutIdMap.put(R.layout.layout_setting, LAYOUT_LAYOUTSETTING);
    layoutIdMap.put(R.layout.layout_setting_car, LAYOUT_LAYOUTSETTINGCAR);
    layoutIdMap.put(R.layout.layout_setting_common, LAYOUT_LAYOUTSETTINGCOMMON);
    layoutIdMap.put(R.layout.layout_setting_dashboad, LAYOUT_LAYOUTSETTINGDASHBOAD);
    layoutIdMap.put(R.layout.layout_standard_left_line, LAYOUT_LAYOUTSTANDARDLEFTLINE);
    layoutIdMap.put(R.layout.layout_standard_right_line, LAYOUT_LAYOUTSTANDARDRIGHTLINE);
    layoutIdMap.put(R.layout.layout_standard_scene, LAYOUT_LAYOUTSTANDARDSCENE);
    layoutIdMap.put(R.layout.layout_web_login, LAYOUT_LAYOUTWEBLOGIN);
    layoutIdMap.put(R.layout.layout_web_tips, LAYOUT_LAYOUTWEBTIPS);
  }

  /**
   * Returns a fresh list holding one mapper, the data binding library's base-adapter mapper, the
   * only dependency this mapper declares; the list is sized to 1 for that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for a single root view. Unknown layout ids fall through to null. Known ids
   * require a non-null tag equal to the one expected string, or the call throws. A new binding
   * object is constructed on every successful call; none are cached here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layoutId absent from the table comes back as 0, the SparseIntArray default, which the next
    // check turns into a null result.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag is rejected with a RuntimeException before
      // any case is tried, so an untagged view never reaches a binding constructor.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below either returns or throws, and there is one case for each value 1 to 30
      // stored in the table. So a known layout never falls out of this switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBUTTONSELECT: {
          // The tag must equal "layout/" plus the layout name plus "_0" exactly. Because equals is
          // called on the literal, a tag of any other type simply fails the match. The mismatch is
          // reported in an IllegalArgumentException that includes the received tag.
          if ("layout/activity_button_select_0".equals(tag)) {
            return new ActivityButtonSelectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_button_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUTTONSETTING: {
          if ("layout/activity_button_setting_0".equals(tag)) {
            return new ActivityButtonSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_button_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCKSELECT: {
          if ("layout/activity_dock_select_0".equals(tag)) {
            return new ActivityDockSelectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dock_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCKSETTING: {
          if ("layout/activity_dock_setting_0".equals(tag)) {
            return new ActivityDockSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dock_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGOUT: {
          if ("layout/activity_logout_0".equals(tag)) {
            return new ActivityLogoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNETMAIN: {
          if ("layout/activity_net_main_0".equals(tag)) {
            return new ActivityNetMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_net_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNETMAINMORE: {
          if ("layout/activity_net_main_more_0".equals(tag)) {
            return new ActivityNetMainMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_net_main_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENGL: {
          if ("layout/activity_opengl_0".equals(tag)) {
            return new ActivityOpenglBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_opengl is invalid. Received: " + tag);
        }
        // From here on several binding classes are not named after their layout. For example,
        // dialog_ble_loading builds LoadingBinding and dialog_ble_main builds MainPanelBinding.
        // The class for a layout must therefore be read from this switch, not inferred from the
        // layout's name.
        case  LAYOUT_DIALOGBLELOADING: {
          if ("layout/dialog_ble_loading_0".equals(tag)) {
            return new LoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ble_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBLEMAIN: {
          if ("layout/dialog_ble_main_0".equals(tag)) {
            return new MainPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ble_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGEARPLAIDDSCENE: {
          if ("layout/layout_gear_plaid_d_scene_0".equals(tag)) {
            return new RootOnlyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_gear_plaid_d_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGEARSCENE: {
          if ("layout/layout_gear_scene_0".equals(tag)) {
            return new ArrowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_gear_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINITLOADING: {
          if ("layout/layout_init_loading_0".equals(tag)) {
            return new LayoutInitLoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_init_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADING: {
          if ("layout/layout_loading_0".equals(tag)) {
            return new LayoutLoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOG: {
          if ("layout/layout_log_0".equals(tag)) {
            return new LayoutLogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_log is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINTITLE: {
          if ("layout/layout_main_title_0".equals(tag)) {
            return new LayoutMainTitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMASSAGECONTROLL: {
          if ("layout/layout_massage_controll_0".equals(tag)) {
            return new LayoutMassageControllBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_massage_controll is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETMAINMORE: {
          if ("layout/layout_net_main_more_0".equals(tag)) {
            return new LayoutNetMainMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_main_more is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAIDSCENE: {
          if ("layout/layout_plaid_scene_0".equals(tag)) {
            return new LayoutPlaidSceneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_plaid_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAIDSPEEDSCENE: {
          if ("layout/layout_plaid_speed_scene_0".equals(tag)) {
            return new LayoutPlaidSpeedSceneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_plaid_speed_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSETTING: {
          if ("layout/layout_setting_0".equals(tag)) {
            return new SettingPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting is invalid. Received: " + tag);
        }
        // The three settings layouts map to GearListBinding, SpeedListBinding and TopListBinding
        // in turn; keep each layout paired with its class when editing these cases.
        case  LAYOUT_LAYOUTSETTINGCAR: {
          if ("layout/layout_setting_car_0".equals(tag)) {
            return new GearListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting_car is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSETTINGCOMMON: {
          if ("layout/layout_setting_common_0".equals(tag)) {
            return new SpeedListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting_common is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSETTINGDASHBOAD: {
          if ("layout/layout_setting_dashboad_0".equals(tag)) {
            return new TopListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting_dashboad is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTANDARDLEFTLINE: {
          if ("layout/layout_standard_left_line_0".equals(tag)) {
            return new RoadSideBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_standard_left_line is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTANDARDRIGHTLINE: {
          if ("layout/layout_standard_right_line_0".equals(tag)) {
            return new LayoutStandardRightLineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_standard_right_line is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTANDARDSCENE: {
          if ("layout/layout_standard_scene_0".equals(tag)) {
            return new LayoutStandardSceneBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_standard_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEBLOGIN: {
          if ("layout/layout_web_login_0".equals(tag)) {
            return new LayoutWebLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_web_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEBTIPS: {
          if ("layout/layout_web_tips_0".equals(tag)) {
            return new LayoutWebTipsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_web_tips is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layoutId that is not in the table, telling the caller that this mapper
    // has no binding for that layout.
    return null;
  }

  /**
   * Variant for a binding built from several root views. It returns null for a null or empty
   * array. For a known layout it checks only that the first view carries a tag, and then returns
   * null whatever that tag is.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table lookup as the single-view method: an unknown layoutId gives 0, which skips the
    // tag check.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other array entries are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
