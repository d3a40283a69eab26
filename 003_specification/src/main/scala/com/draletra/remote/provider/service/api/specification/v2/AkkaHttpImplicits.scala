/*
 * Exposes the shared JSON and entity implicits under the v2 package.
 */
package com.draletra.remote.provider.service.api.specification.v2

object AkkaHttpImplicits extends com.draletra.remote.provider.service.api.specification.AkkaHttpImplicits
