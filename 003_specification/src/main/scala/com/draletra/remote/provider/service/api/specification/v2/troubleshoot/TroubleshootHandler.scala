/*
 * Declares the operation that the troubleshoot route delegates to, returning a future of one typed
 * response case.
 */
package com.draletra.remote.provider.service.api.specification.v2.troubleshoot

import scala.concurrent.Future

trait TroubleshootHandler {

  /**
   * The route always passes limit explicitly, so an absent query parameter arrives as None and the
   * default of 100 applies only to direct calls.
   */
  def listOrganizationRepositoriesTroubleshoot(
      respond: TroubleshootResource.listOrganizationRepositoriesTroubleshootResponse.type
  )(
      provider: String,
      remoteOrganizationIdentifier: String,
      remoteOrganizationName: String,
      organizationType: Option[String] = None,
      search: Option[String] = None,
      cursor: Option[String] = None,
      limit: Option[Int] = Option(100),
      token: Option[String] = None
  ): Future[TroubleshootResource.listOrganizationRepositoriesTroubleshootResponse]

}
