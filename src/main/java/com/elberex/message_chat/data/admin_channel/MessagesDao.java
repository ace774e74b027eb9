/*
 * Runtime qualifier for methods and parameters that selects which DaoProvider AdminChannelProvider
 * is injected with.
 */
package com.elberex.message_chat.data.admin_channel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface MessagesDao {
}
