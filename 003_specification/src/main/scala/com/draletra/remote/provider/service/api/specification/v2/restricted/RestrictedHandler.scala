/*
 * Declares the one repository lookup the route calls. It is given the response companion so it can
 * build any of the allowed status results.
 */
package com.draletra.remote.provider.service.api.specification.v2.restricted

import scala.concurrent.Future
trait RestrictedHandler {

  def getRepositoryByName(
      respond: RestrictedResource.getRepositoryByNameResponse.type
  )(provider: String, remoteUserIdentifier: String, remoteOrganizationPath: String, remoteRepositoryName: String, token: Option[String] = None): Future[
    RestrictedResource.getRepositoryByNameResponse
  ]

}
