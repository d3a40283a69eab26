/*
 * Fetches a remote user's organizations over HTTP and turns the reply into a typed result.
 * listOrganizations uses makeRequest to build a GET request with an empty body, then sends it
 * through the injected httpClient function. A 200 body is decoded from JSON into
 * BasicRemoteOrganization values, a 404 becomes NotFound, and any other status or error goes on
 * the left side. That left side nests an Either: thrown errors arrive as Left(Left(e)) and
 * unexpected responses as Left(Right(resp)).
 */
package com.draletra.remote.provider.service.api.specification.organization
import akka.http.scaladsl.model._
import akka.http.scaladsl.marshalling.{Marshal, ToEntityMarshaller}
import akka.http.scaladsl.unmarshalling.Unmarshal
import akka.http.scaladsl.util.FastFuture
import cats.data.EitherT
import cats.implicits._
import com.draletra.remote.provider.service.api.specification.AkkaHttpImplicits._
import com.draletra.remote.provider.service.api.specification.Implicits._
import com.draletra.remote.provider.service.api.specification.definitions.BasicRemoteOrganization
import io.circe.Decoder

import scala.concurrent.{ExecutionContext, Future}
class OrganizationClient(
    host: String = "http://remote-provider.example"
)(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: akka.stream.Materializer) {

  /**
   * Goes between the host and the resource path in the request URI.
   */
  val basePath = "/v1"

  /**
   * Marshals the entity into a request body. If marshalling fails, the error is returned as
   * Left(Left(e)) rather than as a failed Future.
   */
  private[this] def makeRequest[T: ToEntityMarshaller](method: HttpMethod,
                                                       uri: Uri,
                                                       headers: scala.collection.immutable.Seq[HttpHeader],
                                                       entity: T,
                                                       protocol: HttpProtocol)
    : EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] =
    EitherT {
      Marshal(entity)
        .to[RequestEntity]
        .map[Either[Either[Throwable, HttpResponse], HttpRequest]] { given =>
          Right(HttpRequest(method = method, uri = uri, headers = headers, entity = given, protocol = protocol))
        }
        .recover {
          case e => Left(Left(e))
        }
    }

  // Decodes the JSON body of a successful response into the organization list
  val listOrganizationsOKDecoder = {
    // Ignores the outer arguments and decodes the parsed JSON. A decoding failure fails the
    // future, and the recover in listOrganizations turns it into Left(Left(e)).
    structuredJsonEntityUnmarshaller.flatMap(_ =>
      _ =>
        json =>
          Decoder[IndexedSeq[BasicRemoteOrganization]]
            .decodeJson(json)
            .fold(FastFuture.failed, FastFuture.successful))
  }

  def listOrganizations(
    remoteUserId: Long,
    headers: List[HttpHeader] = Nil
  ): EitherT[Future, Either[Throwable, HttpResponse], ListOrganizationsResponse] = {
    // The appended sequence is empty, so allHeaders holds exactly the caller's headers.
    val allHeaders = headers ++ scala.collection.immutable.Seq[Option[HttpHeader]]().flatten

    makeRequest(
      HttpMethods.GET,
      Uri(s"${host}${basePath}/user/${Formatter.addPath(remoteUserId)}/organizations"),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { request =>
      EitherT {
        httpClient(request)
          .flatMap { resp =>
            resp.status match {
              case StatusCodes.OK =>
                Unmarshal(resp.entity)
                  .to[IndexedSeq[BasicRemoteOrganization]](listOrganizationsOKDecoder, implicitly, implicitly)
                  .map(x => Right(ListOrganizationsResponse.OK(x)))
              case StatusCodes.NotFound =>
                // Drains the unused body before completing, as Akka HTTP expects every response
                // entity to be consumed or discarded.
                resp.discardEntityBytes().future.map(_ => Right(ListOrganizationsResponse.NotFound))
              case code =>
                // Hands back the raw response with its entity still unread.
                FastFuture.successful(Left(Right(resp)))
            }
          }
          .recover {
            case e: Throwable =>
              Left(Left(e))
          }
      }
    }
  }

}

object OrganizationClient {
  def apply(
    host: String = "http://remote-provider.example"
  )(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: akka.stream.Materializer) =
    new OrganizationClient(host)(httpClient, ec, mat)
  /**
   * Builds the same client as apply, but takes the HTTP function as an explicit argument instead
   * of an implicit one.
   */
  def httpClient(httpClient: HttpRequest => Future[HttpResponse],
                 host: String = "http://remote-provider.example")(implicit ec: ExecutionContext, mat: akka.stream.Materializer) =
    new OrganizationClient(host)(httpClient, ec, mat)
}
sealed abstract class ListOrganizationsResponse {
  /**
   * Lets callers handle both outcomes in one expression; NotFound's handler is by-name, so it is
   * evaluated only for that case.
   */
  def fold[A](handleOK: IndexedSeq[BasicRemoteOrganization] => A, handleNotFound: => A): A = this match {
    case x: ListOrganizationsResponse.OK => handleOK(x.value)
    case ListOrganizationsResponse.NotFound => handleNotFound
  }
}
object ListOrganizationsResponse {
  case class OK(value: IndexedSeq[BasicRemoteOrganization]) extends ListOrganizationsResponse
  case object NotFound extends ListOrganizationsResponse
}
