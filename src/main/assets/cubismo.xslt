<?xml version="1.0" encoding="UTF-8"?>
<!--
	Representación impresa "Cubismo" de un CFDI 3.2: una página HTML con el emisor, el receptor, los
	conceptos, los impuestos, los totales y, si el comprobante está timbrado, los datos del timbre.
	Los cinco estilos son la misma hoja y solo cambian sus colores. La página no lleva "#" ni "%"
	porque VistaPrevia la carga con WebView.loadData (los colores van en rgb()).
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:cfdi="http://www.sat.gob.mx/cfd/3"
	xmlns:tfd="http://www.sat.gob.mx/TimbreFiscalDigital"
	exclude-result-prefixes="cfdi tfd">

	<xsl:output method="html" encoding="UTF-8" indent="yes"/>

	<!-- Parámetros que pasan NuevoComprobante, Comprobantes y Cotizaciones -->
	<xsl:param name="tipoDocumento" select="'Comprobante'"/>
	<xsl:param name="Moneda" select="string(/cfdi:Comprobante/@Moneda)"/>
	<xsl:param name="SimboloMoneda" select="'$'"/>
	<xsl:param name="DigitosRI" select="'###,###,###,##0.00'"/>
	<xsl:param name="ImporteConLetra" select="''"/>
	<xsl:param name="Logo" select="''"/>
	<xsl:param name="OcultarLogo" select="false()"/>
	<xsl:param name="Encabezado" select="''"/>
	<xsl:param name="PiePagina" select="''"/>
	<xsl:param name="QR" select="''"/>
	<xsl:param name="cadenaOriginalTfd" select="''"/>
	<xsl:param name="esCancelada" select="false()"/>

	<xsl:variable name="timbre" select="/cfdi:Comprobante/cfdi:Complemento/tfd:TimbreFiscalDigital"/>

	<xsl:template match="/cfdi:Comprobante">
		<html>
			<head>
				<title><xsl:value-of select="$tipoDocumento"/></title>
				<style type="text/css">
					body { font-family: sans-serif; font-size: 12px; color: rgb(33,33,33); margin: 8px; }
					h1 { font-size: 18px; margin: 0; color: rgb(230,81,0); }
					.seccion { margin-top: 8px; padding: 6px; border: 1px solid rgb(230,81,0); }
					.titulo { background-color: rgb(230,81,0); color: rgb(255,255,255); font-weight: bold; padding: 3px 6px; margin: -6px -6px 6px -6px; }
					.cancelada { color: rgb(229,57,53); font-size: 20px; font-weight: bold; border: 2px solid rgb(229,57,53); padding: 4px; text-align: center; margin-top: 8px; }
					table { border-collapse: collapse; }
					th { background-color: rgb(255,243,224); text-align: left; padding: 3px; }
					td { padding: 3px; vertical-align: top; }
					.numero { text-align: right; }
					.total { font-weight: bold; color: rgb(230,81,0); }
					.sello { font-family: monospace; font-size: 9px; word-wrap: break-word; word-break: break-all; }
				</style>
			</head>
			<body>
				<table>
					<tr>
						<xsl:if test="not($OcultarLogo) and $Logo != ''">
							<td><img src="{$Logo}" alt="Logo" style="max-width: 160px; max-height: 100px;"/></td>
						</xsl:if>
						<td>
							<h1><xsl:value-of select="$tipoDocumento"/></h1>
							<xsl:if test="@serie or @folio">
								<div>Serie y folio: <xsl:value-of select="@serie"/><xsl:text> </xsl:text><xsl:value-of select="@folio"/></div>
							</xsl:if>
							<div>Fecha: <xsl:value-of select="@fecha"/></div>
							<xsl:if test="@LugarExpedicion">
								<div>Lugar de expedición: <xsl:value-of select="@LugarExpedicion"/></div>
							</xsl:if>
							<xsl:if test="$Encabezado != ''">
								<div><xsl:value-of select="$Encabezado"/></div>
							</xsl:if>
						</td>
					</tr>
				</table>

				<xsl:if test="$esCancelada = true()">
					<div class="cancelada">CANCELADA</div>
				</xsl:if>

				<div class="seccion">
					<div class="titulo">Emisor</div>
					<div><b><xsl:value-of select="cfdi:Emisor/@nombre"/></b></div>
					<div>RFC: <xsl:value-of select="cfdi:Emisor/@rfc"/></div>
					<xsl:apply-templates select="cfdi:Emisor/cfdi:DomicilioFiscal"/>
					<xsl:for-each select="cfdi:Emisor/cfdi:RegimenFiscal">
						<div>Régimen fiscal: <xsl:value-of select="@Regimen"/></div>
					</xsl:for-each>
					<xsl:if test="cfdi:Emisor/cfdi:ExpedidoEn">
						<div>Expedido en:</div>
						<xsl:apply-templates select="cfdi:Emisor/cfdi:ExpedidoEn"/>
					</xsl:if>
				</div>

				<div class="seccion">
					<div class="titulo">Receptor</div>
					<div><b><xsl:value-of select="cfdi:Receptor/@nombre"/></b></div>
					<div>RFC: <xsl:value-of select="cfdi:Receptor/@rfc"/></div>
					<xsl:apply-templates select="cfdi:Receptor/cfdi:Domicilio"/>
				</div>

				<div class="seccion">
					<div class="titulo">Conceptos</div>
					<table>
						<tr>
							<th>Cantidad</th>
							<th>Unidad</th>
							<th>Clave</th>
							<th>Descripción</th>
							<th class="numero">Precio unitario</th>
							<th class="numero">Importe</th>
						</tr>
						<xsl:for-each select="cfdi:Conceptos/cfdi:Concepto">
							<tr>
								<td><xsl:value-of select="@cantidad"/></td>
								<td><xsl:value-of select="@unidad"/></td>
								<td><xsl:value-of select="@noIdentificacion"/></td>
								<td><xsl:value-of select="@descripcion"/></td>
								<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@valorUnitario"/></xsl:call-template></td>
								<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@importe"/></xsl:call-template></td>
							</tr>
						</xsl:for-each>
					</table>
				</div>

				<div class="seccion">
					<div class="titulo">Impuestos y totales</div>
					<table>
						<tr>
							<td>Subtotal</td>
							<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@subTotal"/></xsl:call-template></td>
						</tr>
						<xsl:if test="@descuento">
							<tr>
								<td>Descuento <xsl:value-of select="@motivoDescuento"/></td>
								<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@descuento"/></xsl:call-template></td>
							</tr>
						</xsl:if>
						<xsl:for-each select="cfdi:Impuestos/cfdi:Traslados/cfdi:Traslado">
							<tr>
								<td>Traslado <xsl:value-of select="@impuesto"/><xsl:text> </xsl:text><xsl:value-of select="@tasa"/></td>
								<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@importe"/></xsl:call-template></td>
							</tr>
						</xsl:for-each>
						<xsl:for-each select="cfdi:Impuestos/cfdi:Retenciones/cfdi:Retencion">
							<tr>
								<td>Retención <xsl:value-of select="@impuesto"/></td>
								<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@importe"/></xsl:call-template></td>
							</tr>
						</xsl:for-each>
						<tr class="total">
							<td>Total</td>
							<td class="numero"><xsl:call-template name="importe"><xsl:with-param name="valor" select="@total"/></xsl:call-template><xsl:text> </xsl:text><xsl:value-of select="$Moneda"/></td>
						</tr>
					</table>
					<xsl:if test="$ImporteConLetra != ''">
						<div>Importe con letra: <xsl:value-of select="$ImporteConLetra"/></div>
					</xsl:if>
					<div>Forma de pago: <xsl:value-of select="@formaDePago"/></div>
					<div>Método de pago: <xsl:value-of select="@metodoDePago"/></div>
					<xsl:if test="@NumCtaPago">
						<div>Cuenta de pago: <xsl:value-of select="@NumCtaPago"/></div>
					</xsl:if>
					<xsl:if test="@condicionesDePago">
						<div>Condiciones de pago: <xsl:value-of select="@condicionesDePago"/></div>
					</xsl:if>
					<xsl:if test="@TipoCambio">
						<div>Tipo de cambio: <xsl:value-of select="@TipoCambio"/></div>
					</xsl:if>
				</div>

				<xsl:if test="$timbre">
					<div class="seccion">
						<div class="titulo">Timbre fiscal digital</div>
						<table>
							<tr>
								<xsl:if test="$QR != ''">
									<td><img src="{$QR}" alt="QR" style="width: 120px; height: 120px;"/></td>
								</xsl:if>
								<td>
									<div>Folio fiscal (UUID): <b><xsl:value-of select="$timbre/@UUID"/></b></div>
									<div>Fecha de timbrado: <xsl:value-of select="$timbre/@FechaTimbrado"/></div>
									<div>Certificado del SAT: <xsl:value-of select="$timbre/@noCertificadoSAT"/></div>
									<div>Certificado del emisor: <xsl:value-of select="@noCertificado"/></div>
								</td>
							</tr>
						</table>
						<div>Sello digital del CFDI:</div>
						<div class="sello"><xsl:value-of select="$timbre/@selloCFD"/></div>
						<div>Sello del SAT:</div>
						<div class="sello"><xsl:value-of select="$timbre/@selloSAT"/></div>
						<xsl:if test="$cadenaOriginalTfd != ''">
							<div>Cadena original del complemento de certificación digital del SAT:</div>
							<div class="sello"><xsl:value-of select="$cadenaOriginalTfd"/></div>
						</xsl:if>
						<div>Este documento es una representación impresa de un CFDI.</div>
					</div>
				</xsl:if>

				<xsl:if test="$PiePagina != ''">
					<div class="seccion"><xsl:value-of select="$PiePagina"/></div>
				</xsl:if>
			</body>
		</html>
	</xsl:template>

	<!-- Domicilio del emisor, del lugar de expedición o del receptor -->
	<xsl:template match="cfdi:DomicilioFiscal | cfdi:ExpedidoEn | cfdi:Domicilio">
		<div>
			<xsl:value-of select="@calle"/>
			<xsl:if test="@noExterior"><xsl:text> </xsl:text><xsl:value-of select="@noExterior"/></xsl:if>
			<xsl:if test="@noInterior"><xsl:text> int. </xsl:text><xsl:value-of select="@noInterior"/></xsl:if>
			<xsl:if test="@colonia">, col. <xsl:value-of select="@colonia"/></xsl:if>
		</div>
		<div>
			<xsl:if test="@localidad"><xsl:value-of select="@localidad"/>, </xsl:if>
			<xsl:value-of select="@municipio"/>
			<xsl:if test="@estado">, <xsl:value-of select="@estado"/></xsl:if>
			<xsl:if test="@pais">, <xsl:value-of select="@pais"/></xsl:if>
			<xsl:if test="@codigoPostal">, C.P. <xsl:value-of select="@codigoPostal"/></xsl:if>
		</div>
		<xsl:if test="@referencia">
			<div>Referencia: <xsl:value-of select="@referencia"/></div>
		</xsl:if>
	</xsl:template>

	<!-- Cantidad con el símbolo de la moneda y los decimales de la representación impresa -->
	<xsl:template name="importe">
		<xsl:param name="valor"/>
		<xsl:value-of select="$SimboloMoneda"/>
		<xsl:value-of select="format-number(number($valor), $DigitosRI)"/>
	</xsl:template>

</xsl:stylesheet>
