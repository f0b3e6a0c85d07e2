/*
 * Resolves data binding lookups in two steps. A static table turns an Android layout resource id
 * into a private index from 1 to 18. A switch on that index then checks the root view's tag and
 * builds the matching binding. getLayoutId goes the other way, from a root tag to a resource id,
 * through a separate map. convertBrIdToString names binding-variable ids 0 to 14. All three tables
 * are filled in static initializers and only read afterwards. The tag strings, indices and
 * resource ids must agree across the switch and both layout tables.
 */
package co.torvero.vida;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import co.torvero.vida.binding.ActivityPurchaseBindingImpl;
import co.torvero.vida.binding.ActivityWordDefinitionsBindingImpl;
import co.torvero.vida.binding.CourseLayoutBindingImpl;
import co.torvero.vida.binding.MainNavHeaderBindingImpl;
import co.torvero.vida.binding.MainNavMenuBindingImpl;
import co.torvero.vida.binding.PaymentHistoryBindingImpl;
import co.torvero.vida.binding.PurchaseCardBindingImpl;
import co.torvero.vida.binding.PurchaseCategoryBindingImpl;
import co.torvero.vida.binding.PurchaseCollaborationHeaderBindingImpl;
import co.torvero.vida.binding.PurchaseCollaborationItemBindingImpl;
import co.torvero.vida.binding.PurchaseEventBindingImpl;
import co.torvero.vida.binding.PurchaseEventContainerBindingImpl;
import co.torvero.vida.binding.PurchaseItemBindingImpl;
import co.torvero.vida.binding.PurchaseLinkBindingImpl;
import co.torvero.vida.binding.PurchaseListHeaderBindingImpl;
import co.torvero.vida.binding.PurchaseListItemBindingImpl;
import co.torvero.vida.binding.PurchaseListReviewsBindingImpl;
import co.torvero.vida.binding.PurchaseListTermsBindingImpl;

import ooo.langoo.santatoeic.R;

/**
 * The app's data binder mapper: for each binding layout, the *BindingImpl that binds its
 * inflated views, found by the layout id or by the "layout/NAME_0" tag of the layout's root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indices run from 1 to 18, one per binding layout. 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYPURCHASE = 1;
  private static final int LAYOUT_ACTIVITYWORDDEFINITIONS = 2;
  private static final int LAYOUT_LAYOUTCOURSE = 3;
  private static final int LAYOUT_LAYOUTMAINNAVHEADER = 4;
  private static final int LAYOUT_LAYOUTMAINNAVMENU = 5;
  private static final int LAYOUT_LAYOUTPURCHASECOLLABORATIONITEM = 6;
  private static final int LAYOUT_LAYOUTPURCHASEEVENT = 7;
  private static final int LAYOUT_LAYOUTPURCHASEEVENTCONTAINER = 8;
  private static final int LAYOUT_LAYOUTPURCHASELINK = 9;
  private static final int LAYOUT_PAYMENTHISTORY = 10;
  private static final int LAYOUT_PURCHASECARD = 11;
  private static final int LAYOUT_PURCHASECATEGORY = 12;
  private static final int LAYOUT_PURCHASECOLLABORATIONHEADER = 13;
  private static final int LAYOUT_PURCHASEITEM = 14;
  private static final int LAYOUT_PURCHASELISTHEADER = 15;
  private static final int LAYOUT_PURCHASELISTITEM = 16;
  private static final int LAYOUT_PURCHASELISTREVIEWS = 17;
  private static final int LAYOUT_PURCHASELISTTERMS = 18;

  /**
   * Capacity 18 matches the 18 puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are R.layout resource ids used as opaque numbers. Adding a binding layout needs a put
    // here, a constant above, a case in the switch and an entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase, LAYOUT_ACTIVITYPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_word_definitions, LAYOUT_ACTIVITYWORDDEFINITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_course, LAYOUT_LAYOUTCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_nav_header, LAYOUT_LAYOUTMAINNAVHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_nav_menu, LAYOUT_LAYOUTMAINNAVMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchase_collaboration_item, LAYOUT_LAYOUTPURCHASECOLLABORATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchase_event, LAYOUT_LAYOUTPURCHASEEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchase_event_container, LAYOUT_LAYOUTPURCHASEEVENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_purchase_link, LAYOUT_LAYOUTPURCHASELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_history, LAYOUT_PAYMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_card, LAYOUT_PURCHASECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_category, LAYOUT_PURCHASECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_collaboration_header, LAYOUT_PURCHASECOLLABORATIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_item, LAYOUT_PURCHASEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_list_header, LAYOUT_PURCHASELISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_list_item, LAYOUT_PURCHASELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_list_reviews, LAYOUT_PURCHASELISTREVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_list_terms, LAYOUT_PURCHASELISTTERMS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table, such as a layout without data binding, gives 0 and falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Each index from 1 to 18 has a case below that either returns or throws.
    if(localizedLayoutId > 0) {
      // For a known layout id, a missing tag is an error rather than a miss: the method throws
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares its one literal tag with equals called on the literal, so a tag that is
      // not a String simply fails the match. For example, R.layout.purchase_card maps to 11, the
      // tag must equal "layout/purchase_card_0", and a PurchaseCardBindingImpl is built over the
      // view.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPURCHASE: {
          if ("layout/activity_purchase_0".equals(tag)) {
            return new ActivityPurchaseBindingImpl(component, view);
          }
          // The id matches but the tag does not, as when a view from another layout is passed with
          // this layout's id. The message names the expected layout and the tag received.
          throw new IllegalArgumentException("The tag for activity_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORDDEFINITIONS: {
          if ("layout/activity_word_definitions_0".equals(tag)) {
            return new ActivityWordDefinitionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_word_definitions is invalid. Received: " + tag);
        }
        // layout_course is bound by CourseLayoutBindingImpl, so here the binding class name is not
        // derived from the layout name.
        case  LAYOUT_LAYOUTCOURSE: {
          if ("layout/layout_course_0".equals(tag)) {
            return new CourseLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_course is invalid. Received: " + tag);
        }
        // Likewise, layout_main_nav_header and layout_main_nav_menu drop the "layout_" prefix in
        // their binding class names.
        case  LAYOUT_LAYOUTMAINNAVHEADER: {
          if ("layout/layout_main_nav_header_0".equals(tag)) {
            return new MainNavHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_nav_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINNAVMENU: {
          if ("layout/layout_main_nav_menu_0".equals(tag)) {
            return new MainNavMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_nav_menu is invalid. Received: " + tag);
        }
        // The four layout_purchase_* layouts from here on also bind to classes named without the
        // "Layout" word, such as PurchaseEventBindingImpl.
        case  LAYOUT_LAYOUTPURCHASECOLLABORATIONITEM: {
          if ("layout/layout_purchase_collaboration_item_0".equals(tag)) {
            return new PurchaseCollaborationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchase_collaboration_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASEEVENT: {
          if ("layout/layout_purchase_event_0".equals(tag)) {
            return new PurchaseEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchase_event is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASEEVENTCONTAINER: {
          if ("layout/layout_purchase_event_container_0".equals(tag)) {
            return new PurchaseEventContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchase_event_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPURCHASELINK: {
          if ("layout/layout_purchase_link_0".equals(tag)) {
            return new PurchaseLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_purchase_link is invalid. Received: " + tag);
        }
        // From here on, layout and binding class names correspond directly, for example
        // payment_history and PaymentHistoryBindingImpl.
        case  LAYOUT_PAYMENTHISTORY: {
          if ("layout/payment_history_0".equals(tag)) {
            return new PaymentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASECARD: {
          if ("layout/purchase_card_0".equals(tag)) {
            return new PurchaseCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASECATEGORY: {
          if ("layout/purchase_category_0".equals(tag)) {
            return new PurchaseCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_category is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASECOLLABORATIONHEADER: {
          if ("layout/purchase_collaboration_header_0".equals(tag)) {
            return new PurchaseCollaborationHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_collaboration_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASEITEM: {
          if ("layout/purchase_item_0".equals(tag)) {
            return new PurchaseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASELISTHEADER: {
          if ("layout/purchase_list_header_0".equals(tag)) {
            return new PurchaseListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASELISTITEM: {
          if ("layout/purchase_list_item_0".equals(tag)) {
            return new PurchaseListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASELISTREVIEWS: {
          if ("layout/purchase_list_reviews_0".equals(tag)) {
            return new PurchaseListReviewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_list_reviews is invalid. Received: " + tag);
        }
        // Last of the 18 cases. A new layout added to the table without a case here would reach
        // return null instead of throwing.
        case  LAYOUT_PURCHASELISTTERMS: {
          if ("layout/purchase_list_terms_0".equals(tag)) {
            return new PurchaseListTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_list_terms is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids the table does not hold. null tells the caller that this mapper has no
    // binding for the layout.
    return null;
  }

  /**
   * No binding layout of the app has a merge root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The views and layoutId are ignored, so every multi-root request gets null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, so callers see one "no binding
    // layout" value.
    if (tag == null) {
      return 0;
    }
    // Exact string lookup. For example, "layout/payment_history_0" yields
    // R.layout.payment_history, while any tag outside the 18 entries yields null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, which would otherwise throw, and maps a miss to 0 as
    // getDataBinder does.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 14 get null from SparseArray.get, and that null is returned unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A nested holder class, so the JVM fills this table only when convertBrIdToString first reads
   * it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 15 covers ids 0 to 14.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Id 0 is the "_all" entry. The remaining names are in alphabetical order, from "content" to
      // "word".
      sKeys.put(0, "_all");
      sKeys.put(1, "content");
      sKeys.put(2, "course");
      sKeys.put(3, "currency");
      sKeys.put(4, "discountRate");
      sKeys.put(5, "isDialog");
      sKeys.put(6, "isPossibleToStudy");
      sKeys.put(7, "item");
      sKeys.put(8, "listener");
      sKeys.put(9, "marginBottom");
      sKeys.put(10, "onClick");
      sKeys.put(11, "position");
      sKeys.put(12, "term");
      sKeys.put(13, "vm");
      sKeys.put(14, "word");
    }
  }

  /**
   * The reverse of the tag check in getDataBinder. Each key here equals one case's literal, and
   * each value is a key of INTERNAL_LAYOUT_ID_LOOKUP. A tag changed in one place but not the other
   * makes the two lookup directions disagree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the 18 entries put below, one per binding layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_purchase_0", R.layout.activity_purchase);
      sKeys.put("layout/activity_word_definitions_0", R.layout.activity_word_definitions);
      sKeys.put("layout/layout_course_0", R.layout.layout_course);
      sKeys.put("layout/layout_main_nav_header_0", R.layout.layout_main_nav_header);
      sKeys.put("layout/layout_main_nav_menu_0", R.layout.layout_main_nav_menu);
      sKeys.put("layout/layout_purchase_collaboration_item_0", R.layout.layout_purchase_collaboration_item);
      sKeys.put("layout/layout_purchase_event_0", R.layout.layout_purchase_event);
      sKeys.put("layout/layout_purchase_event_container_0", R.layout.layout_purchase_event_container);
      sKeys.put("layout/layout_purchase_link_0", R.layout.layout_purchase_link);
      sKeys.put("layout/payment_history_0", R.layout.payment_history);
      sKeys.put("layout/purchase_card_0", R.layout.purchase_card);
      sKeys.put("layout/purchase_category_0", R.layout.purchase_category);
      sKeys.put("layout/purchase_collaboration_header_0", R.layout.purchase_collaboration_header);
      sKeys.put("layout/purchase_item_0", R.layout.purchase_item);
      sKeys.put("layout/purchase_list_header_0", R.layout.purchase_list_header);
      sKeys.put("layout/purchase_list_item_0", R.layout.purchase_list_item);
      sKeys.put("layout/purchase_list_reviews_0", R.layout.purchase_list_reviews);
      sKeys.put("layout/purchase_list_terms_0", R.layout.purchase_list_terms);
    }
  }
}
