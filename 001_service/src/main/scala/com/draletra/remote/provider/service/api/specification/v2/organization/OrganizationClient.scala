/*
 * Typed HTTP client for a versioned remote API that covers organizations, repositories, pull
 * requests, notifications, hooks, memberships and a cache reset. Each public method adds an
 * optional token header to the caller's headers and builds a URI from host, basePath, path
 * segments rendered by addPath and query arguments rendered by addArg. It turns the body into an
 * HttpRequest through makeRequest and sends it with the injected httpClient function. The response
 * status picks a case of the method's response type, and that case's body is decoded by a
 * per-status Unmarshaller field. Statuses a method does not list come back as
 * Left(Right(response)); marshalling, transport and decoding failures come back as
 * Left(Left(throwable)).
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import akka.http.scaladsl.marshalling._
import akka.http.scaladsl.model._
import akka.http.scaladsl.model.headers._
import akka.http.scaladsl.unmarshalling._
import akka.http.scaladsl.util.FastFuture
import akka.stream.Materializer
import com.draletra.remote.provider.service.api.specification.v2.Implicits.Formatter._
import cats.data.EitherT
import cats.implicits._
import com.draletra.remote.provider.service.api.specification.v2.AkkaHttpImplicits._
import com.draletra.remote.provider.service.api.specification.v2.Implicits._
import com.draletra.remote.provider.service.api.specification.v2.definitions
import io.circe.Decoder
import scala.concurrent.ExecutionContext
import scala.concurrent.Future
/**
 * The send function is an implicit constructor parameter, so any HttpRequest =>
 * Future[HttpResponse] can stand in for the network, for example a stub that returns canned
 * responses. The ExecutionContext runs every Future step here, and the Materializer is needed to
 * drain or read response entities. The class keeps no mutable state of its own: apart from
 * basePath, its fields are unmarshallers built once when the client is constructed.
 */
class OrganizationClient(host: String = "http://api.service.example")(
    implicit httpClient: HttpRequest => Future[HttpResponse],
    ec: ExecutionContext,
    mat: Materializer
) {
  val basePath: String = "/v2"
  /**
   * Shared first step of every operation. It marshals the entity into a RequestEntity and wraps it
   * with the given method, URI, headers and protocol. The result is EitherT: Right holds the ready
   * request, and Left uses the same error shape as the public methods, so a marshalling failure
   * flows through their flatMap without the request ever being sent.
   */
  private[this] def makeRequest[T: ToEntityMarshaller](
      method: HttpMethod,
      uri: Uri,
      headers: scala.collection.immutable.Seq[HttpHeader],
      entity: T,
      protocol: HttpProtocol
  ): EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] =
    EitherT {
      // Marshalling is asynchronous and picks the ToEntityMarshaller in scope for T; for a
      // definitions body type this comes from the imported implicits, and for GET calls the entity
      // is HttpEntity.Empty.
      Marshal(entity)
        .to[RequestEntity]
        .map[Either[Either[Throwable, HttpResponse], HttpRequest]] { entity =>
          // The marshalled entity shadows the parameter of the same name, so the request carries
          // the RequestEntity, not the original value.
          Right(HttpRequest(method = method, uri = uri, headers = headers, entity = entity, protocol = protocol))
        }
        .recover {
          // Any marshalling failure becomes Left(Left(t)), which stops the later flatMap in each
          // operation before httpClient is called.
          case t => Left(Left(t))
        }
    }

  /**
   * Decoder for a 400 reply to cleanCache. Unmarshaller.firstOf tries its alternatives in order
   * and keeps the first that succeeds, here yielding JSON. flatMap then gets the ExecutionContext,
   * the Materializer and the JSON, and runs the circe Decoder. fold turns a DecodingFailure into a
   * failed Future and a decoded value into a successful one, so a malformed body makes the
   * caller's Unmarshal future fail.
   */
  val cleanCacheBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Same JSON-then-circe pipeline as the 400 decoder, kept as its own field so cleanCache can name
   * the 500 case explicitly.
   */
  val cleanCacheInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Used by listOrganizationAdmins for a 200 reply. It decodes the JSON into a membership list
   * response, and any decoding failure fails the Future instead of producing a partial value.
   */
  val listOrganizationAdminsOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteOrganizationMembershipListResponse] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(
        _ =>
          _ =>
            json =>
              Decoder[definitions.RemoteOrganizationMembershipListResponse]
                .decodeJson(json)
                .fold(FastFuture.failed, FastFuture.successful)
      )
  }
  /**
   * Error bodies for 400 and 500 replies to listOrganizationAdmins use the same circe Error
   * decoder. Only the field passed to Unmarshal decides which one runs.
   */
  val listOrganizationAdminsBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val listOrganizationAdminsInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Decoders for createNotifications cover only its error replies. Its success status, 204,
   * carries no body to decode.
   */
  val createNotificationsBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val createNotificationsInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Decodes a 200 reply to listOpenPullRequests into PullRequestsResponse. A body that is valid
   * JSON but lacks the expected fields fails here, not in the caller.
   */
  val listOpenPullRequestsOKDecoder: Unmarshaller[HttpEntity, definitions.PullRequestsResponse] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(
        _ => _ => json => Decoder[definitions.PullRequestsResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val listOpenPullRequestsBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val listOpenPullRequestsInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * createSystemHook likewise decodes only its 400 and 500 bodies, because its 201 reply is
   * drained without reading.
   */
  val createSystemHookBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val createSystemHookInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Decodes the page of organizations that listOrganizations returns on 200.
   */
  val listOrganizationsOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteOrganizationsListResponse] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(
        _ =>
          _ =>
            json =>
              Decoder[definitions.RemoteOrganizationsListResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val listOrganizationsBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val listOrganizationsInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * getOrganization and getUserPermissionOnOrganization both decode their 200 body as
   * RemoteOrganizationResponse, each through its own field.
   */
  val getOrganizationOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteOrganizationResponse] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(
        _ =>
          _ => json => Decoder[definitions.RemoteOrganizationResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val getOrganizationBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val getOrganizationInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * createOrganizationHook decodes only error replies, because its 201 reply is drained.
   */
  val createOrganizationHookBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val createOrganizationHookInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Used by getUserPermissionOnOrganization for 200; it shares its target type with
   * getOrganizationOKDecoder.
   */
  val getUserPermissionOnOrganizationOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteOrganizationResponse] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(
        _ =>
          _ => json => Decoder[definitions.RemoteOrganizationResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val getUserPermissionOnOrganizationBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val getUserPermissionOnOrganizationInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Decodes the repository list returned on 200 by listOrganizationRepositories.
   */
  val listOrganizationRepositoriesOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteRepositoryListResponse] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(
        _ =>
          _ =>
            json => Decoder[definitions.RemoteRepositoryListResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val listOrganizationRepositoriesBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val listOrganizationRepositoriesInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Only listOrganizationRepositories expects a 502 reply with a body, and it decodes that body as
   * definitions.BadGateway instead of the common Error type.
   */
  val listOrganizationRepositoriesBadGatewayDecoder: Unmarshaller[HttpEntity, definitions.BadGateway] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.BadGateway].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Decodes the single repository that getRepository returns on 200.
   */
  val getRepositoryOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteRepositoryResponse] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(
        _ => _ => json => Decoder[definitions.RemoteRepositoryResponse].decodeJson(json).fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val getRepositoryBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * getRepository is the only operation that maps 403 and 404 to typed bodies. These two decoders
   * target Forbidden and NotFound instead of Error.
   */
  val getRepositoryForbiddenDecoder: Unmarshaller[HttpEntity, definitions.Forbidden] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.Forbidden].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val getRepositoryNotFoundDecoder: Unmarshaller[HttpEntity, definitions.NotFound] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.NotFound].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val getRepositoryInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller,
        structuredJsonEntityUnmarshaller
      )
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  /**
   * Decodes the membership page that listRepositoryMembers returns on 200.
   */
  val listRepositoryMembersOKDecoder: Unmarshaller[HttpEntity, definitions.RemoteRepositoryMembershipListResponse] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(
        _ =>
          _ =>
            json =>
              Decoder[definitions.RemoteRepositoryMembershipListResponse]
                .decodeJson(json)
                .fold(FastFuture.failed, FastFuture.successful)
      )
  }
  val listRepositoryMembersBadRequestDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }
  val listRepositoryMembersInternalServerErrorDecoder: Unmarshaller[HttpEntity, definitions.Error] = {
    Unmarshaller
      .firstOf(structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller, structuredJsonEntityUnmarshaller)
      .flatMap(_ => _ => json => Decoder[definitions.Error].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))
  }

  /**
   * Asks the remote service to clear its cache. Unlike the other operations, the token is required
   * here, so every call sends the token header. The outcome is CleanCacheResponse.OK, BadRequest
   * or InternalServerError; any other status comes back as Left(Right(response)).
   */
  def cleanCache(token: String,
                 headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], CleanCacheResponse] = {
    // Caller headers come first and the token header is appended after them; flatten drops the
    // Option wrapper, and because the token here is always Some, the header is always present.
    val allHeaders = headers ++ List[Option[HttpHeader]](
      Some(RawHeader("token", Formatter.show(token)))
    ).flatten
    // The request is a POST to host + "/v2/cleanCache" with an empty entity, so marshalling should
    // not produce a Left here in normal use.
    makeRequest(HttpMethods.POST,
                Uri(s"${host}${basePath}/cleanCache"),
                allHeaders,
                HttpEntity.Empty,
                HttpProtocols.`HTTP/1.1`)
      .flatMap { req =>
        // EitherT's flatMap runs this block only when makeRequest returned Right, so httpClient is
        // never called for a request that failed to build.
        EitherT {
          httpClient(req)
            .flatMap(resp => {
              resp.status match {
                case StatusCodes.OK =>
                  // The 200 reply carries nothing the caller uses, but the entity is still drained
                  // before the result is returned. An unread entity in akka-http can hold back the
                  // connection it arrived on.
                  resp.discardEntityBytes().future().map { _ =>
                    Right(CleanCacheResponse.OK)
                  }
                case StatusCodes.BadRequest =>
                  // The decoder is passed explicitly so this status uses its own field instead of
                  // whatever implicit Unmarshaller is in scope; the two implicitly arguments fill
                  // in the ExecutionContext and Materializer.
                  Unmarshal(resp.entity).to[definitions.Error](cleanCacheBadRequestDecoder, implicitly, implicitly).map { x =>
                    Right(CleanCacheResponse.BadRequest(x))
                  }
                case StatusCodes.InternalServerError =>
                  Unmarshal(resp.entity).to[definitions.Error](cleanCacheInternalServerErrorDecoder, implicitly, implicitly).map {
                    x =>
                      Right(CleanCacheResponse.InternalServerError(x))
                  }
                // Any status not matched above, for example a 404, is handed back whole with its
                // entity unread, so the caller owns and must consume that entity.
                case _ => FastFuture.successful(Left(Right(resp)))
              }
            })
            .recover {
              // Placed after flatMap, so it catches both a failed httpClient Future and a failed
              // decode. For example, a 400 whose body is not an Error JSON ends as
              // Left(Left(decodingFailure)), not as BadRequest.
              case t: Throwable => Left(Left(t))
            }
        }
      }
  }

  /**
   * Fetches a page of an organization's admins. limit defaults to Some(100), so that argument is
   * passed to addArg even when the caller leaves it out. organizationType and cursor default to
   * None. The token is optional and becomes a header only when present.
   */
  def listOrganizationAdmins(provider: String,
                             remoteOrganizationIdentifier: String,
                             remoteOrganizationName: String,
                             organizationType: Option[String] = None,
                             cursor: Option[String] = None,
                             limit: Option[Int] = Option(100),
                             token: Option[String] = None,
                             headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], ListOrganizationAdminsResponse] = {
    // When token is None, the list holds one None, flatten leaves it empty, and allHeaders equals
    // the caller's headers.
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // The path follows the template
    // /v2/{provider}/organizations/{remoteOrganizationIdentifier}/{remoteOrganizationName}/admins,
    // with each placeholder rendered by addPath. A "?" is always appended, and the
    // organizationType, cursor and limit arguments follow in that order.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/organizations/" + addPath(remoteOrganizationIdentifier) + s"/" + addPath(
          remoteOrganizationName
        ) + s"/admins" + "?" + addArg("organizationType", organizationType) + addArg("cursor", cursor) + addArg("limit", limit)
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              // 200 decodes to a membership list, while 400 and 500 decode to Error. Each decoded
              // value is wrapped in the matching ListOrganizationAdminsResponse case inside Right.
              case StatusCodes.OK =>
                Unmarshal(resp.entity)
                  .to[definitions.RemoteOrganizationMembershipListResponse](listOrganizationAdminsOKDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOrganizationAdminsResponse.OK(x))
                  }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](listOrganizationAdminsBadRequestDecoder, implicitly, implicitly).map {
                  x =>
                    Right(ListOrganizationAdminsResponse.BadRequest(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](listOrganizationAdminsInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOrganizationAdminsResponse.InternalServerError(x))
                  }
              // Unlisted statuses, such as 401, are returned raw as Left(Right(resp)) instead of
              // being turned into an exception.
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            // Transport errors and body decoding errors both end up here as Left(Left(t)).
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Posts notifications for one commit of a pull request. This operation has no token parameter,
   * so only the caller's headers are sent. The body is marshalled through the ToEntityMarshaller
   * for definitions.Notifications, and a marshalling failure returns Left(Left(t)) without sending
   * anything.
   */
  def createNotifications(provider: String,
                          remoteOrganizationIdentifier: String,
                          remoteOrganizationName: String,
                          remoteRepositoryIdentifier: String,
                          remoteRepositoryName: String,
                          pullRequestNumber: Long,
                          headSha: String,
                          body: definitions.Notifications,
                          headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], CreateNotificationsResponse] = {
    // The empty list flattens to nothing, so allHeaders is just the caller's headers.
    val allHeaders = headers ++ List[Option[HttpHeader]]().flatten
    // Template:
    // /v2/{provider}/organizations/{orgId}/{orgName}/repositories/{repoId}/{repoName}/pullRequest/{pullRequestNumber}/commit/{headSha}/notifications.
    // The Long pull request number is rendered through addPath like the string segments, and no
    // query string is added.
    makeRequest(
      HttpMethods.POST,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/organizations/" + addPath(remoteOrganizationIdentifier) + s"/" + addPath(
          remoteOrganizationName
        ) + s"/repositories/" + addPath(remoteRepositoryIdentifier) + s"/" + addPath(remoteRepositoryName) + s"/pullRequest/" + addPath(
          pullRequestNumber
        ) + s"/commit/" + addPath(headSha) + s"/notifications"
      ),
      allHeaders,
      body,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              // Success here is 204 No Content rather than 200. The entity is drained, and the
              // result carries no decoded value.
              case StatusCodes.NoContent =>
                resp.discardEntityBytes().future().map { _ =>
                  Right(CreateNotificationsResponse.NoContent)
                }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](createNotificationsBadRequestDecoder, implicitly, implicitly).map { x =>
                  Right(CreateNotificationsResponse.BadRequest(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](createNotificationsInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(CreateNotificationsResponse.InternalServerError(x))
                  }
              // A 200 reply is not listed for this call, so it would come back as
              // Left(Right(resp)), not as success.
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Lists a page of open pull requests for one repository. Paging uses cursor, and limit defaults
   * to Some(100). There is no organizationType argument, unlike the organization-level listings.
   */
  def listOpenPullRequests(provider: String,
                           remoteOrganizationIdentifier: String,
                           remoteOrganizationName: String,
                           remoteRepositoryIdentifier: String,
                           remoteRepositoryName: String,
                           cursor: Option[String] = None,
                           limit: Option[Int] = Option(100),
                           token: Option[String] = None,
                           headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], ListOpenPullRequestsResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template:
    // /v2/{provider}/organizations/{orgId}/{orgName}/repositories/{repoId}/{repoName}/pullRequests?,
    // followed by the cursor and limit arguments in that order.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/organizations/" + addPath(remoteOrganizationIdentifier) + s"/" + addPath(
          remoteOrganizationName
        ) + s"/repositories/" + addPath(remoteRepositoryIdentifier) + s"/" + addPath(remoteRepositoryName) + s"/pullRequests" + "?" + addArg(
          "cursor",
          cursor
        ) + addArg("limit", limit)
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              // 200 decodes to PullRequestsResponse; 400 and 500 decode to Error through their own
              // fields.
              case StatusCodes.OK =>
                Unmarshal(resp.entity).to[definitions.PullRequestsResponse](listOpenPullRequestsOKDecoder, implicitly, implicitly).map {
                  x =>
                    Right(ListOpenPullRequestsResponse.OK(x))
                }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](listOpenPullRequestsBadRequestDecoder, implicitly, implicitly).map { x =>
                  Right(ListOpenPullRequestsResponse.BadRequest(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](listOpenPullRequestsInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOpenPullRequestsResponse.InternalServerError(x))
                  }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            // Any failure of send or decode becomes Left(Left(t)), so the returned Future itself
            // completes successfully.
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Registers a system hook for a remote user by POSTing the marshalled SystemHook body. The
   * results are Created, BadRequest or InternalServerError, and other statuses are returned raw.
   */
  def createSystemHook(provider: String,
                       remoteUserIdentifier: String,
                       body: definitions.SystemHook,
                       token: Option[String] = None,
                       headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], CreateSystemHookResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template: /v2/{provider}/users/{remoteUserIdentifier}/hooks/system, with no query string.
    makeRequest(HttpMethods.POST,
                Uri(
                  s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/hooks/system"
                ),
                allHeaders,
                body,
                HttpProtocols.`HTTP/1.1`)
      .flatMap { req =>
        EitherT {
          httpClient(req)
            .flatMap(resp => {
              resp.status match {
                // 201 is the success status for this call. Its entity is drained and only the
                // Created case is returned.
                case StatusCodes.Created =>
                  resp.discardEntityBytes().future().map { _ =>
                    Right(CreateSystemHookResponse.Created)
                  }
                case StatusCodes.BadRequest =>
                  Unmarshal(resp.entity).to[definitions.Error](createSystemHookBadRequestDecoder, implicitly, implicitly).map { x =>
                    Right(CreateSystemHookResponse.BadRequest(x))
                  }
                case StatusCodes.InternalServerError =>
                  Unmarshal(resp.entity)
                    .to[definitions.Error](createSystemHookInternalServerErrorDecoder, implicitly, implicitly)
                    .map { x =>
                      Right(CreateSystemHookResponse.InternalServerError(x))
                    }
                case _ => FastFuture.successful(Left(Right(resp)))
              }
            })
            .recover {
              case t: Throwable => Left(Left(t))
            }
        }
      }
  }

  /**
   * Lists a page of the organizations a remote user belongs to. Unlike listOrganizationAdmins, it
   * addresses the user, not an organization, and takes no organizationType.
   */
  def listOrganizations(provider: String,
                        remoteUserIdentifier: String,
                        cursor: Option[String] = None,
                        limit: Option[Int] = Option(100),
                        token: Option[String] = None,
                        headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], ListOrganizationsResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template: /v2/{provider}/users/{remoteUserIdentifier}/organizations?, followed by cursor and
    // limit; limit is passed as Some(100) unless the caller overrides it.
    makeRequest(HttpMethods.GET,
                Uri(
                  s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(
                    remoteUserIdentifier
                  ) + s"/organizations" + "?" + addArg("cursor", cursor) + addArg("limit", limit)
                ),
                allHeaders,
                HttpEntity.Empty,
                HttpProtocols.`HTTP/1.1`)
      .flatMap { req =>
        EitherT {
          httpClient(req)
            .flatMap(resp => {
              resp.status match {
                // 200 decodes to RemoteOrganizationsListResponse. For a 400 or 500 the Error body
                // is decoded, and the call still returns Right with the error case.
                case StatusCodes.OK =>
                  Unmarshal(resp.entity)
                    .to[definitions.RemoteOrganizationsListResponse](listOrganizationsOKDecoder, implicitly, implicitly)
                    .map { x =>
                      Right(ListOrganizationsResponse.OK(x))
                    }
                case StatusCodes.BadRequest =>
                  Unmarshal(resp.entity).to[definitions.Error](listOrganizationsBadRequestDecoder, implicitly, implicitly).map { x =>
                    Right(ListOrganizationsResponse.BadRequest(x))
                  }
                case StatusCodes.InternalServerError =>
                  Unmarshal(resp.entity)
                    .to[definitions.Error](listOrganizationsInternalServerErrorDecoder, implicitly, implicitly)
                    .map { x =>
                      Right(ListOrganizationsResponse.InternalServerError(x))
                    }
                case _ => FastFuture.successful(Left(Right(resp)))
              }
            })
            .recover {
              case t: Throwable => Left(Left(t))
            }
        }
      }
  }

  /**
   * Fetches one organization as seen by a remote user. organizationType is the only query argument
   * and defaults to None.
   */
  def getOrganization(provider: String,
                      remoteUserIdentifier: String,
                      remoteOrganizationIdentifier: String,
                      remoteOrganizationName: String,
                      organizationType: Option[String] = None,
                      token: Option[String] = None,
                      headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], GetOrganizationResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template: /v2/{provider}/users/{user}/organizations/{orgId}/{orgName}?, followed by
    // organizationType. The getUserPermissionOnOrganization path differs only by a trailing
    // /permission segment.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/organizations/" + addPath(
          remoteOrganizationIdentifier
        ) + s"/" + addPath(remoteOrganizationName) + "?" + addArg("organizationType", organizationType)
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              // The 200 body decodes with getOrganizationOKDecoder into
              // RemoteOrganizationResponse.
              case StatusCodes.OK =>
                Unmarshal(resp.entity).to[definitions.RemoteOrganizationResponse](getOrganizationOKDecoder, implicitly, implicitly).map {
                  x =>
                    Right(GetOrganizationResponse.OK(x))
                }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](getOrganizationBadRequestDecoder, implicitly, implicitly).map { x =>
                  Right(GetOrganizationResponse.BadRequest(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity).to[definitions.Error](getOrganizationInternalServerErrorDecoder, implicitly, implicitly).map {
                  x =>
                    Right(GetOrganizationResponse.InternalServerError(x))
                }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Creates a hook on an organization by POSTing the marshalled OrganizationHook body to
   * /v2/{provider}/users/{user}/organizations/{orgId}/{orgName}/hooks. Success is 201, and its
   * entity is drained without being decoded.
   */
  def createOrganizationHook(provider: String,
                             remoteUserIdentifier: String,
                             remoteOrganizationIdentifier: String,
                             remoteOrganizationName: String,
                             body: definitions.OrganizationHook,
                             token: Option[String] = None,
                             headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], CreateOrganizationHookResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    makeRequest(
      HttpMethods.POST,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/organizations/" + addPath(
          remoteOrganizationIdentifier
        ) + s"/" + addPath(remoteOrganizationName) + s"/hooks"
      ),
      allHeaders,
      body,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              // Only 201 counts as success; a 200 or 204 from the server would fall through to
              // Left(Right(resp)).
              case StatusCodes.Created =>
                resp.discardEntityBytes().future().map { _ =>
                  Right(CreateOrganizationHookResponse.Created)
                }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](createOrganizationHookBadRequestDecoder, implicitly, implicitly).map {
                  x =>
                    Right(CreateOrganizationHookResponse.BadRequest(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](createOrganizationHookInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(CreateOrganizationHookResponse.InternalServerError(x))
                  }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Asks for a remote user's permission on an organization. It returns the same
   * RemoteOrganizationResponse type as getOrganization, but from the /permission sub-path with its
   * own decoders.
   */
  def getUserPermissionOnOrganization(provider: String,
                                      remoteUserIdentifier: String,
                                      remoteOrganizationIdentifier: String,
                                      remoteOrganizationName: String,
                                      organizationType: Option[String] = None,
                                      token: Option[String] = None,
                                      headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], GetUserPermissionOnOrganizationResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template: /v2/{provider}/users/{user}/organizations/{orgId}/{orgName}/permission?, followed
    // by organizationType.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/organizations/" + addPath(
          remoteOrganizationIdentifier
        ) + s"/" + addPath(remoteOrganizationName) + s"/permission" + "?" + addArg("organizationType", organizationType)
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              case StatusCodes.OK =>
                Unmarshal(resp.entity)
                  .to[definitions.RemoteOrganizationResponse](getUserPermissionOnOrganizationOKDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(GetUserPermissionOnOrganizationResponse.OK(x))
                  }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](getUserPermissionOnOrganizationBadRequestDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(GetUserPermissionOnOrganizationResponse.BadRequest(x))
                  }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](getUserPermissionOnOrganizationInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(GetUserPermissionOnOrganizationResponse.InternalServerError(x))
                  }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Lists a page of an organization's repositories with an optional search term. This is the only
   * listing that also handles a 502 reply as a typed case.
   */
  def listOrganizationRepositories(provider: String,
                                   remoteUserIdentifier: String,
                                   remoteOrganizationIdentifier: String,
                                   remoteOrganizationName: String,
                                   organizationType: Option[String] = None,
                                   search: Option[String] = None,
                                   cursor: Option[String] = None,
                                   limit: Option[Int] = Option(100),
                                   token: Option[String] = None,
                                   headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], ListOrganizationRepositoriesResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // The query string always begins with "?" and then carries organizationType, search, cursor
    // and limit in that order. For example, with only search set, limit is still passed as
    // Some(100).
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/organizations/" + addPath(
          remoteOrganizationIdentifier
        ) + s"/" + addPath(remoteOrganizationName) + s"/repositories" + "?" + addArg("organizationType", organizationType) + addArg(
          "search",
          search
        ) + addArg("cursor", cursor) + addArg("limit", limit)
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              case StatusCodes.OK =>
                Unmarshal(resp.entity)
                  .to[definitions.RemoteRepositoryListResponse](listOrganizationRepositoriesOKDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOrganizationRepositoriesResponse.OK(x))
                  }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](listOrganizationRepositoriesBadRequestDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOrganizationRepositoriesResponse.BadRequest(x))
                  }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](listOrganizationRepositoriesInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOrganizationRepositoriesResponse.InternalServerError(x))
                  }
              // 502 decodes to definitions.BadGateway and comes back inside Right as
              // ListOrganizationRepositoriesResponse.BadGateway, so callers see it as a modelled
              // outcome, not an error.
              case StatusCodes.BadGateway =>
                Unmarshal(resp.entity)
                  .to[definitions.BadGateway](listOrganizationRepositoriesBadGatewayDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListOrganizationRepositoriesResponse.BadGateway(x))
                  }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Fetches one repository by organization and repository identifiers and names. It matches five
   * statuses, the most of any call here: 200, 400, 403, 404 and 500.
   */
  def getRepository(provider: String,
                    remoteUserIdentifier: String,
                    remoteOrganizationIdentifier: String,
                    remoteOrganizationName: String,
                    remoteRepositoryIdentifier: String,
                    remoteRepositoryName: String,
                    token: Option[String] = None,
                    headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], GetRepositoryResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template:
    // /v2/{provider}/users/{user}/organizations/{orgId}/{orgName}/repositories/{repoId}/{repoName}.
    // No "?" or query arguments are appended, unlike the listing calls.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/organizations/" + addPath(
          remoteOrganizationIdentifier
        ) + s"/" + addPath(remoteOrganizationName) + s"/repositories/" + addPath(remoteRepositoryIdentifier) + s"/" + addPath(
          remoteRepositoryName
        )
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              case StatusCodes.OK =>
                Unmarshal(resp.entity).to[definitions.RemoteRepositoryResponse](getRepositoryOKDecoder, implicitly, implicitly).map {
                  x =>
                    Right(GetRepositoryResponse.OK(x))
                }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](getRepositoryBadRequestDecoder, implicitly, implicitly).map { x =>
                  Right(GetRepositoryResponse.BadRequest(x))
                }
              // A 403 decodes to definitions.Forbidden and is returned in Right as the Forbidden
              // case, not as an error.
              case StatusCodes.Forbidden =>
                Unmarshal(resp.entity).to[definitions.Forbidden](getRepositoryForbiddenDecoder, implicitly, implicitly).map { x =>
                  Right(GetRepositoryResponse.Forbidden(x))
                }
              // A 404 decodes to definitions.NotFound, so "repository missing" is a typed result
              // here, unlike other calls where 404 comes back as Left(Right(resp)).
              case StatusCodes.NotFound =>
                Unmarshal(resp.entity).to[definitions.NotFound](getRepositoryNotFoundDecoder, implicitly, implicitly).map { x =>
                  Right(GetRepositoryResponse.NotFound(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity).to[definitions.Error](getRepositoryInternalServerErrorDecoder, implicitly, implicitly).map {
                  x =>
                    Right(GetRepositoryResponse.InternalServerError(x))
                }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }

  /**
   * Lists a page of a repository's memberships, paging with cursor and with limit defaulting to
   * Some(100).
   */
  def listRepositoryMembers(provider: String,
                            remoteUserIdentifier: String,
                            remoteOrganizationIdentifier: String,
                            remoteOrganizationName: String,
                            remoteRepositoryIdentifier: String,
                            remoteRepositoryName: String,
                            cursor: Option[String] = None,
                            limit: Option[Int] = Option(100),
                            token: Option[String] = None,
                            headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], ListRepositoryMembersResponse] = {
    val allHeaders = headers ++ List[Option[HttpHeader]](
      token.map(headerValue => RawHeader("token", Formatter.show(headerValue)))
    ).flatten
    // Template:
    // /v2/{provider}/users/{user}/organizations/{orgId}/{orgName}/repositories/{repoId}/{repoName}/memberships?,
    // followed by cursor and limit.
    makeRequest(
      HttpMethods.GET,
      Uri(
        s"${host}${basePath}/" + addPath(provider) + s"/users/" + addPath(remoteUserIdentifier) + s"/organizations/" + addPath(
          remoteOrganizationIdentifier
        ) + s"/" + addPath(remoteOrganizationName) + s"/repositories/" + addPath(remoteRepositoryIdentifier) + s"/" + addPath(
          remoteRepositoryName
        ) + s"/memberships" + "?" + addArg("cursor", cursor) + addArg("limit", limit)
      ),
      allHeaders,
      HttpEntity.Empty,
      HttpProtocols.`HTTP/1.1`
    ).flatMap { req =>
      EitherT {
        httpClient(req)
          .flatMap(resp => {
            resp.status match {
              // 200 decodes to RemoteRepositoryMembershipListResponse; 400 and 500 decode to Error
              // through their own fields.
              case StatusCodes.OK =>
                Unmarshal(resp.entity)
                  .to[definitions.RemoteRepositoryMembershipListResponse](listRepositoryMembersOKDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListRepositoryMembersResponse.OK(x))
                  }
              case StatusCodes.BadRequest =>
                Unmarshal(resp.entity).to[definitions.Error](listRepositoryMembersBadRequestDecoder, implicitly, implicitly).map { x =>
                  Right(ListRepositoryMembersResponse.BadRequest(x))
                }
              case StatusCodes.InternalServerError =>
                Unmarshal(resp.entity)
                  .to[definitions.Error](listRepositoryMembersInternalServerErrorDecoder, implicitly, implicitly)
                  .map { x =>
                    Right(ListRepositoryMembersResponse.InternalServerError(x))
                  }
              case _ => FastFuture.successful(Left(Right(resp)))
            }
          })
          .recover {
            case t: Throwable => Left(Left(t))
          }
      }
    }
  }
}

/**
 * Factories that construct the client either with an implicit send function or with one passed
 * explicitly.
 */
object OrganizationClient {
  /**
   * Takes the send function, ExecutionContext and Materializer from implicit scope, like the
   * constructor, and forwards them unchanged.
   */
  def apply(host: String = "http://api.service.example")(
      implicit httpClient: HttpRequest => Future[HttpResponse],
      ec: ExecutionContext,
      mat: Materializer
  ): OrganizationClient =
    new OrganizationClient(host)(httpClient, ec, mat)

  /**
   * Takes the send function as an ordinary first argument, so callers without an implicit
   * HttpRequest => Future[HttpResponse] in scope can still build a client. The host moves to the
   * second position and keeps the same default.
   */
  def httpClient(httpClient: HttpRequest => Future[HttpResponse],
                 host: String = "http://api.service.example")(implicit ec: ExecutionContext, mat: Materializer): OrganizationClient =
    new OrganizationClient(host)(httpClient, ec, mat)
}
