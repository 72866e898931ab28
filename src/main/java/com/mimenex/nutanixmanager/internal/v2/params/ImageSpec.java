/*
 * Request body for an image, naming it and its type and pointing either to an ImageImportSpec or
 * to a Clone_config used as vm_disk_clone_spec. Jackson writes it with NON_DEFAULT inclusion, so
 * only fields the caller set appear.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Clone_config;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field starts null, so NON_DEFAULT drops whichever of image_import_spec and
 * vm_disk_clone_spec is not set, along with any other unset field.
 */
@JsonInclude( JsonInclude.Include.NON_DEFAULT )
@JsonIgnoreProperties( ignoreUnknown = true )
public class ImageSpec
{
	@JsonProperty( "image_type" )
	private String image_type;

	@JsonProperty( "name" )
	private String name;

	@JsonProperty( "image_import_spec" )
	private ImageImportSpec image_import_spec;

	/**
	 * The field is typed Clone_config from the objects package though its key is
	 * vm_disk_clone_spec.
	 */
	@JsonProperty( "vm_disk_clone_spec" )
	private Clone_config vm_disk_clone_spec;

	@JsonProperty( "annotation" )
	private String annotation;

	/**
	 * uuid is unset by default and so omitted unless setUuid is called.
	 */
	@JsonProperty( "uuid" )
	private String uuid;

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid( String uuid )
	{
		this.uuid = uuid;
	}

	public String getImage_type()
	{
		return image_type;
	}

	public void setImage_type( String image_type )
	{
		this.image_type = image_type;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public ImageImportSpec getImage_import_spec()
	{
		return image_import_spec;
	}

	public void setImage_import_spec( ImageImportSpec image_import_spec )
	{
		this.image_import_spec = image_import_spec;
	}

	public String getAnnotation()
	{
		return annotation;
	}

	public void setAnnotation( String annotation )
	{
		this.annotation = annotation;
	}

	public Clone_config getVm_disk_clone_spec()
	{
		return vm_disk_clone_spec;
	}

	public void setVm_disk_clone_spec( Clone_config vm_disk_clone_spec )
	{
		this.vm_disk_clone_spec = vm_disk_clone_spec;
	}
}
