/*
 * Serves GET requests for an organization's repositories through Akka HTTP. The route pulls three
 * path segments, three optional string query values, an optional integer limit and an optional
 * token header, discards the body and hands everything to a TroubleshootHandler. The handler
 * answers with one case of a sealed response hierarchy, and each case carries its own status code.
 * The companion object builds those cases and supplies the implicit marshaller that complete uses
 * to turn a case into an HttpResponse.
 */
package com.draletra.remote.provider.service.api.specification.v2.troubleshoot

import scala.concurrent.ExecutionContext
import scala.concurrent.Future

import com.draletra.remote.provider.service.api.specification.v2.AkkaHttpImplicits

object TroubleshootResource {

  import AkkaHttpImplicits._
  import akka.http.scaladsl.marshalling.{Marshal, Marshaller, Marshalling}
  import akka.http.scaladsl.model.{HttpResponse, ResponseEntity, StatusCode, StatusCodes}
  import akka.http.scaladsl.server.Directives._
  import akka.http.scaladsl.server.Route
  import akka.stream.Materializer
  def routes(handler: TroubleshootHandler)(implicit mat: Materializer): Route = {

    get {
      // The segments bind in order. For example,
      // /v2/troubleshoot/p1/organizations/42/acme/repositories gives provider "p1",
      // remoteOrganizationIdentifier "42" and remoteOrganizationName "acme"; any other shape does
      // not match this route.
      path("v2" / "troubleshoot" / Segment / "organizations" / Segment / Segment / "repositories") {
        (provider, remoteOrganizationIdentifier, remoteOrganizationName) =>
          {
            (parameter('organizationType.as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) &
              parameter('search.as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) &
              parameter('cursor.as[String](stringyJsonUnmarshaller.andThen(unmarshallJson[String])).?) &
              parameter('limit.as[Int].?)) {
              (organizationType, search, cursor, limit) =>
                {
                  // A missing token header yields None rather than rejecting the request.
                  optionalHeaderValueByName("token") { token =>
                    {
                      // The request entity is drained and ignored, since nothing here reads a
                      // body.
                      discardEntity {

                        // The handler's future is completed through the implicit marshaller
                        // defined at the end of the companion, so its status and body come from
                        // the returned case.
                        complete(
                          handler.listOrganizationRepositoriesTroubleshoot(
                            listOrganizationRepositoriesTroubleshootResponse
                          )(
                            provider = provider,
                            remoteOrganizationIdentifier = remoteOrganizationIdentifier,
                            remoteOrganizationName = remoteOrganizationName,
                            organizationType = organizationType,
                            search = search,
                            cursor = cursor,
                            limit = limit,
                            token = token
                          )
                        )
                      }
                    }
                  }
                }
            }
          }
      }
    }
  }

  /**
   * Each subclass fixes statusCode in its constructor, and the marshaller reads it when building
   * the HttpResponse.
   */
  sealed abstract class listOrganizationRepositoriesTroubleshootResponse(val statusCode: StatusCode)

  case class listOrganizationRepositoriesTroubleshootResponseOK(
      value: com.draletra.remote.provider.service.api.specification.v2.definitions.TroubleshootProviderResponse
  ) extends listOrganizationRepositoriesTroubleshootResponse(StatusCodes.OK)

  case class listOrganizationRepositoriesTroubleshootResponseBadRequest(
      value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error
  ) extends listOrganizationRepositoriesTroubleshootResponse(StatusCodes.BadRequest)

  case class listOrganizationRepositoriesTroubleshootResponseInternalServerError(
      value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error
  ) extends listOrganizationRepositoriesTroubleshootResponse(StatusCodes.InternalServerError)

  object listOrganizationRepositoriesTroubleshootResponse {

    implicit def BadRequestEv(
        value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error
    ): listOrganizationRepositoriesTroubleshootResponse = {
      BadRequest(value)
    }

    implicit def InternalServerErrorEv(
        value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error
    ): listOrganizationRepositoriesTroubleshootResponse = {
      InternalServerError(value)
    }

    /**
     * Lets a bare TroubleshootProviderResponse stand where a response case is expected, wrapping
     * it as OK.
     */
    implicit def OKEv(
        value: com.draletra.remote.provider.service.api.specification.v2.definitions.TroubleshootProviderResponse
    ): listOrganizationRepositoriesTroubleshootResponse = {
      OK(value)
    }

    /**
     * These builders are what respond exposes to handlers: OK, BadRequest and InternalServerError
     * each wrap their payload in the matching case.
     */
    def OK(
        value: com.draletra.remote.provider.service.api.specification.v2.definitions.TroubleshootProviderResponse
    ): listOrganizationRepositoriesTroubleshootResponse = {
      listOrganizationRepositoriesTroubleshootResponseOK(value)
    }
    def BadRequest(
        value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error
    ): listOrganizationRepositoriesTroubleshootResponse = {
      listOrganizationRepositoriesTroubleshootResponseBadRequest(value)
    }
    def InternalServerError(
        value: com.draletra.remote.provider.service.api.specification.v2.definitions.Error
    ): listOrganizationRepositoriesTroubleshootResponse = {
      listOrganizationRepositoriesTroubleshootResponseInternalServerError(value)
    }

    /**
     * Picks the case through whichever implicit conversion exists from T. For example, apply on a
     * TroubleshootProviderResponse resolves OKEv and yields the OK case.
     */
    def apply[T](value: T)(implicit ev: T => listOrganizationRepositoriesTroubleshootResponse) = ev(value)

    implicit def listOrganizationRepositoriesTroubleshootTR(
        value: listOrganizationRepositoriesTroubleshootResponse
    )(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] = {
      // Every branch marshals the payload to a ResponseEntity asynchronously, then wraps a single
      // opaque marshalling. Opaque offers no content-type alternatives, so the entity's own type
      // is used. For example, BadRequest(err) becomes status 400 with err as the body.
      value match {
        case x: listOrganizationRepositoriesTroubleshootResponseOK =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            List(
              Marshalling
                .Opaque(() => HttpResponse(x.statusCode, entity = entity))
            )
          }
        case x: listOrganizationRepositoriesTroubleshootResponseBadRequest =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            List(
              Marshalling
                .Opaque(() => HttpResponse(x.statusCode, entity = entity))
            )
          }
        case x: listOrganizationRepositoriesTroubleshootResponseInternalServerError =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            List(
              Marshalling
                .Opaque(() => HttpResponse(x.statusCode, entity = entity))
            )
          }
      }
    }
    /**
     * Adapts the function above into a Marshaller, taking the ExecutionContext that Akka supplies
     * at marshalling time.
     */
    implicit val listOrganizationRepositoriesTroubleshootTRM
        : Marshaller[listOrganizationRepositoriesTroubleshootResponse, HttpResponse] =
      Marshaller(implicit ec => resp => listOrganizationRepositoriesTroubleshootTR(resp))
  }

}
