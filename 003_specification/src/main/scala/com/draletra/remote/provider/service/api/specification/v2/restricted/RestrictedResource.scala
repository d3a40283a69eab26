/*
 * Serves GET requests for one repository, addressed by provider, user, organization path and
 * repository name, by passing the path values and an optional "token" header to a
 * RestrictedHandler. The handler's future result is one of five response subclasses, and each
 * fixes its own status code. When the request completes, the implicit marshaller in the response
 * companion turns that result into an HTTP response. It marshals the payload into an entity and
 * pairs it with the subclass's status.
 */
package com.draletra.remote.provider.service.api.specification.v2.restricted

import akka.http.scaladsl.model._
import scala.concurrent.ExecutionContext
import scala.concurrent.Future
import akka.http.scaladsl.server.Route
import akka.http.scaladsl.server.Directives._
import akka.http.scaladsl.marshalling.Marshal
import akka.http.scaladsl.marshalling.Marshaller
import akka.http.scaladsl.marshalling.Marshalling
import akka.http.scaladsl.marshalling.ToResponseMarshaller
import akka.stream.Materializer
import com.draletra.remote.provider.service.api.specification.v2.AkkaHttpImplicits._
import com.draletra.remote.provider.service.api.specification.v2.definitions.Error
import com.draletra.remote.provider.service.api.specification.v2.definitions.Forbidden
import com.draletra.remote.provider.service.api.specification.v2.definitions.NotFound
import com.draletra.remote.provider.service.api.specification.v2.definitions.RemoteRepositoryResponse
object RestrictedResource {

  def routes(handler: RestrictedHandler)(implicit mat: Materializer): Route = {
    get {
      // Each Segment matches exactly one path segment, and path requires the whole remaining path
      // to match. For example, /v2/gh/users/u1/organizations/acme/repositories/web gives provider
      // "gh", user "u1", organization path "acme" and repository name "web".
      path("v2" / Segment / "users" / Segment / "organizations" / Segment / "repositories" / Segment) {
        (provider, remoteUserIdentifier, remoteOrganizationPath, remoteRepositoryName) =>
          // A missing header gives None, which is passed on explicitly rather than relying on the
          // handler's default argument.
          optionalHeaderValueByName("token") { token =>
            // The request body is drained and ignored before completing, because this operation
            // takes no input from it.
            discardEntity {
              // The future's value is marshalled by getRepositoryByNameTRM, found in the response
              // companion's implicit scope. A failed future is left to the route's exception
              // handling.
              complete(
                handler.getRepositoryByName(getRepositoryByNameResponse)(
                  provider,
                  remoteUserIdentifier,
                  remoteOrganizationPath,
                  remoteRepositoryName,
                  token
                )
              )
            }
          }
      }
    }
  }

  /**
   * Sealed, so the match in getRepositoryByNameTR can cover every subclass. The status code is
   * fixed by which subclass is built, not by the caller.
   */
  sealed abstract class getRepositoryByNameResponse(val statusCode: StatusCode)

  case class getRepositoryByNameResponseOK(
      value: RemoteRepositoryResponse
  ) extends getRepositoryByNameResponse(StatusCodes.OK)

  case class getRepositoryByNameResponseBadRequest(
      value: Error
  ) extends getRepositoryByNameResponse(StatusCodes.BadRequest)

  case class getRepositoryByNameResponseForbidden(
      value: Forbidden
  ) extends getRepositoryByNameResponse(StatusCodes.Forbidden)

  case class getRepositoryByNameResponseNotFound(
      value: NotFound
  ) extends getRepositoryByNameResponse(StatusCodes.NotFound)

  case class getRepositoryByNameResponseInternalServerError(
      value: Error
  ) extends getRepositoryByNameResponse(StatusCodes.InternalServerError)

  object getRepositoryByNameResponse {

    /**
     * The implicit conversions let a handler return a bare payload where a response is expected.
     * For example, a RemoteRepositoryResponse becomes a 200 response through OK.
     */
    implicit def OKEv(value: RemoteRepositoryResponse): getRepositoryByNameResponse = OK(value)
    def OK(value: RemoteRepositoryResponse): getRepositoryByNameResponse = getRepositoryByNameResponseOK(value)

    implicit def BadRequestEv(value: Error): getRepositoryByNameResponse = BadRequest(value)
    def BadRequest(value: Error): getRepositoryByNameResponse =
      getRepositoryByNameResponseBadRequest(value)

    implicit def ForbiddenEv(value: Forbidden): getRepositoryByNameResponse = Forbidden(value)
    def Forbidden(value: Forbidden): getRepositoryByNameResponse =
      getRepositoryByNameResponseForbidden(value)

    implicit def NotFoundEv(value: NotFound): getRepositoryByNameResponse = NotFound(value)
    def NotFound(value: NotFound): getRepositoryByNameResponse = getRepositoryByNameResponseNotFound(value)

    implicit def InternalServerErrorEv(value: Error): getRepositoryByNameResponse = InternalServerError(value)
    def InternalServerError(value: Error): getRepositoryByNameResponse =
      getRepositoryByNameResponseInternalServerError(value)

    /**
     * Marshaller.apply takes a function from an execution context to a result producer. The
     * producer here is getRepositoryByNameTR.
     */
    implicit val getRepositoryByNameTRM: ToResponseMarshaller[getRepositoryByNameResponse] = Marshaller { implicit ec => resp =>
      getRepositoryByNameTR(resp)
    }
    implicit def getRepositoryByNameTR(
        value: getRepositoryByNameResponse
    )(implicit ec: ExecutionContext): Future[List[Marshalling[HttpResponse]]] =
      // Each branch marshals its payload to an entity first, so a marshalling failure fails the
      // future before any response is built. Opaque yields a single fixed response, so no choice
      // is made by the request's Accept header.
      value match {
        case x: getRepositoryByNameResponseOK =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            Marshalling.Opaque { () =>
              HttpResponse(x.statusCode, entity = entity)
            } :: Nil
          }

        case x: getRepositoryByNameResponseBadRequest =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            Marshalling.Opaque { () =>
              HttpResponse(x.statusCode, entity = entity)
            } :: Nil
          }

        case x: getRepositoryByNameResponseForbidden =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            Marshalling.Opaque { () =>
              HttpResponse(x.statusCode, entity = entity)
            } :: Nil
          }

        case x: getRepositoryByNameResponseNotFound =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            Marshalling.Opaque { () =>
              HttpResponse(x.statusCode, entity = entity)
            } :: Nil
          }

        case x: getRepositoryByNameResponseInternalServerError =>
          Marshal(x.value).to[ResponseEntity].map { entity =>
            Marshalling.Opaque { () =>
              HttpResponse(x.statusCode, entity = entity)
            } :: Nil
          }
      }

    /**
     * Picks the conversion from the payload's static type. For example, passing a NotFound value
     * uses NotFoundEv and gives a 404 response.
     */
    def apply[T](value: T)(implicit ev: T => getRepositoryByNameResponse): getRepositoryByNameResponse = ev(value)
  }
}
