package com.didiglobal.oasis.common.view.card;

/**
 * The oasis layer's template card model: the same card as the ride components'
 * ({@link com.didi.component.common.view.card.GlobalTemplateCardModel}, whose part models
 * TextAreaModel, BtnModel, ExtendsViewModel... it shares), under the name the vamos pages import.
 */
public class GlobalTemplateCardModel extends com.didi.component.common.view.card.GlobalTemplateCardModel {
}
