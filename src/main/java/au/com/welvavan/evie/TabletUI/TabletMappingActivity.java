package au.com.welvavan.evie.TabletUI;

import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;

/**
 * The map item screen on a tablet; it shows the same as on a phone.
 */
public class TabletMappingActivity extends PhoneMappingActivity {
}
