/*
 * Localized error texts for the hosting-service lookup, built through the Messages constant; each
 * method's arguments fill the numbered placeholders in its Russian default text.
 */
package com.e1c.g5rt.server.repomanager.app.internal.hosted;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;
import com.e1c.g5rt.server.repomanager.domain.RepositoryHosting.HostingType;

@Localizable
interface IMessageList {

	public static final IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString("Неподдерживаемый тип {0}.")
	String unsupported_type(HostingType hostingType);

	/**
	 * The {0} placeholder receives the rejected service's class name and {1} the hosting type it
	 * conflicted on.
	 */
	@RuString("Сервис {0} не был добавлен в реестр, т.к. найдено более одной реализации для типа {1}.")
	String multiple_implementations(String className, HostingType hostingType);
	
}
