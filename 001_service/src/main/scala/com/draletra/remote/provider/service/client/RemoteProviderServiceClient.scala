/*
 * Builds a client for the remote provider service from a base URL and an ActorSystem. The
 * generated clients under v2 receive the URL's string form and pick up, implicitly, a
 * materializer, the system's dispatcher and a function that sends each request with Akka HTTP's
 * singleRequest. The companion's apply uses a shared daemonic system when no ActorSystem is given
 * or in implicit scope.
 */
package com.draletra.remote.provider.service.client

import java.net.URL

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{HttpRequest, HttpResponse}
import akka.stream.ActorMaterializer
import com.draletra.remote.provider.service.api.specification.v2.organization.OrganizationClient
import com.draletra.remote.provider.service.api.specification.v2.restricted.RestrictedClient
import com.draletra.remote.provider.service.api.specification.v2.troubleshoot.TroubleshootClient
import com.typesafe.config.ConfigFactory

import scala.concurrent.{ExecutionContext, Future}

class RemoteProviderServiceClient(url: URL)(implicit system: ActorSystem) {

  private implicit val materializer: ActorMaterializer = ActorMaterializer()
  private implicit val executionContext: ExecutionContext = system.dispatcher
  /**
   * Every request the v2 clients make goes through this function, so all of them share this
   * system's Http extension.
   */
  private implicit val clientRequestToResponse: HttpRequest => Future[HttpResponse] = Http().singleRequest(_)

  object v2 {
    /**
     * Lazy, so each client is built only when its group of endpoints is first used.
     */
    lazy val organization: OrganizationClient = OrganizationClient(url.toString)

    lazy val restricted: RestrictedClient = RestrictedClient(url.toString)

    lazy val troubleshoot: TroubleshootClient = TroubleshootClient(url.toString)
  }

}

object RemoteProviderServiceClient {
  /**
   * Started by the first call that brings no ActorSystem and shared by all later ones; daemonic, so it
   * doesn't keep the JVM alive.
   */
  private lazy val defaultSystem: ActorSystem = ActorSystem("remote-provider-service-actor-system-client",
    ConfigFactory.parseString("akka.daemonic = on").withFallback(ConfigFactory.load()))

  def apply(url: URL)(
    implicit system: ActorSystem = defaultSystem
  ): RemoteProviderServiceClient =
    new RemoteProviderServiceClient(url)
}
