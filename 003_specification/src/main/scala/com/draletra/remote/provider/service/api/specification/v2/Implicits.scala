/*
 * Exposes the shared request-text formatters under the v2 package.
 */
package com.draletra.remote.provider.service.api.specification.v2

object Implicits extends com.draletra.remote.provider.service.api.specification.Implicits
