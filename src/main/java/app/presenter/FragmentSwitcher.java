/*
 * Switches the home screen between four tab fragments inside R.id.fragment_container_view, using
 * one transaction per call. Every fragment already created is hidden first. Then the one for index
 * is shown, or on its first use it is created, remembered in its field and added. Fragments are
 * hidden rather than removed, so each instance is reused on later switches.
 */
package app.presenter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseActivity;
import com.pelvivik.wwtrade.base.BaseMvpFragment;
import com.pelvivik.wwtrade.view.fragment.BillFragment;
import com.pelvivik.wwtrade.view.fragment.MainFragment;
import com.pelvivik.wwtrade.view.fragment.MarketFragment;
import com.pelvivik.wwtrade.view.fragment.MeFragment;

/**
 * 主页4个Tab切的主要逻辑控制
 */
public class FragmentSwitcher {

  /**
   * Each field stays null until its tab is first shown and then holds the same instance for the
   * switcher's lifetime.
   */
  public MainFragment mainFragment;
  public MarketFragment marketFragment;
  public BillFragment billFragment;
  public MeFragment meFragment;

  /**
   * 切换到对应index但Fragment
   */
  public void showFragment(BaseActivity baseActivity, int index) {
    FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Hiding every existing fragment before showing the target leaves only the chosen tab visible
    // once the transaction commits.
    hideFragments(transaction);
    BaseMvpFragment toFragment = null;
    // An index outside 0 to 3 matches no case, so every fragment is hidden and nothing is shown.
    switch (index) {
      case 0:
        if (mainFragment != null) {
          toFragment = mainFragment;
          transaction.show(mainFragment);
        } else {
          toFragment = new MainFragment();
          mainFragment = (MainFragment) toFragment;
          transaction.add(R.id.fragment_container_view, toFragment);
        }
        break;

      case 1:
        if (marketFragment != null) {
          toFragment = marketFragment;
          transaction.show(marketFragment);
        } else {
          toFragment = new MarketFragment();
          marketFragment = (MarketFragment) toFragment;
          transaction.add(R.id.fragment_container_view, toFragment);
        }
        break;

      case 2:
        if (billFragment != null) {
          toFragment = billFragment;
          transaction.show(billFragment);
        } else {
          toFragment = new BillFragment();
          billFragment = (BillFragment) toFragment;
          transaction.add(R.id.fragment_container_view, toFragment);
        }
        break;

      case 3:
        if (meFragment != null) {
          toFragment = meFragment;
          transaction.show(meFragment);
        } else {
          toFragment = new MeFragment();
          meFragment = (MeFragment) toFragment;
          transaction.add(R.id.fragment_container_view, toFragment);
        }
        break;
    }
    // commitAllowingStateLoss commits even after the activity has saved its state, where commit
    // would throw; the switch may then be lost if that state is restored.
    transaction.commitAllowingStateLoss();
  }

  /**
   * 隐藏所有Fragment
   */
  private void hideFragments(FragmentTransaction transaction) {
    // Null fields belong to tabs never added to the transaction's container, so they are skipped.
    if (mainFragment != null) {
      transaction.hide(mainFragment);
    }

    if (marketFragment != null) {
      transaction.hide(marketFragment);
    }

    if (billFragment != null) {
      transaction.hide(billFragment);
    }

    if (meFragment != null) {
      transaction.hide(meFragment);
    }
  }

}
