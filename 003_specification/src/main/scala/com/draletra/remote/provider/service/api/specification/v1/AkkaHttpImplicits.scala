/*
 * Exposes the shared JSON and entity implicits under the v1 package.
 */
package com.draletra.remote.provider.service.api.specification.v1

object AkkaHttpImplicits extends com.draletra.remote.provider.service.api.specification.AkkaHttpImplicits
