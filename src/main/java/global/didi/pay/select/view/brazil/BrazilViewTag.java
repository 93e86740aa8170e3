/*
 * Holds string constants used as view tags, such as the add-card button.
 */
package global.didi.pay.select.view.brazil;

public class BrazilViewTag {
    /**
     * 添加卡按钮
     */
    public static final String ADD_CARD_BUTTON = "add_card";
}
