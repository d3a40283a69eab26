/*
 * Runs a local route in place of the remote provider and checks that OrganizationClient decodes
 * either its JSON array or a 404. Each test instance gets its own actor system, binding and
 * client, torn down in @After.
 */
package com.draletra.remote.provider.service.api.specification.organization

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model._
import akka.http.scaladsl.server.Directives._
import akka.stream.ActorMaterializer
import com.draletra.remote.provider.service.api.specification.definitions.BasicRemoteOrganization
import org.junit.Assert._
import org.junit.{After, Test}

import scala.concurrent.{Await, Future}
import scala.concurrent.duration._

class OrganizationClientTest {
  implicit val system: ActorSystem = ActorSystem("organization-client-test")
  implicit val materializer: ActorMaterializer = ActorMaterializer()
  import system.dispatcher
  def await[T](f: Future[T]): T = Await.result(f, 10.seconds)

  /** Stands in for the remote provider: user 404 is unknown, any other has one organization. */
  val provider = path("v1" / "user" / LongNumber / "organizations") { id =>
    // Only user 404 gets NotFound, with no body.
    if (id == 404) complete(StatusCodes.NotFound)
    else complete(HttpEntity(ContentTypes.`application/json`, s"""[{"id":$id,"name":"acme"}]"""))
  }
  val binding = await(Http().bindAndHandle(provider, "127.0.0.1", 0))
  /**
   * The transport OrganizationClient sends its requests through.
   */
  implicit val httpClient: HttpRequest => Future[HttpResponse] = Http().singleRequest(_)
  val client = OrganizationClient(s"http://127.0.0.1:${binding.localAddress.getPort}")

  @After def close(): Unit = await(binding.unbind().flatMap(_ => Http().shutdownAllConnectionPools()).flatMap(_ => system.terminate()))

  @Test def listOrganizationsDecodesTheArrayOrNotFound(): Unit = {
    // 12345678901 exceeds the Int range, so this checks that the id travels and decodes as a Long.
    assertEquals(Right(ListOrganizationsResponse.OK(Vector(BasicRemoteOrganization(12345678901L, "acme")))), await(client.listOrganizations(12345678901L).value))
    // The 404 maps to the bodiless NotFound case rather than to a failure.
    assertEquals(Right(ListOrganizationsResponse.NotFound), await(client.listOrganizations(404).value))
  }
}
